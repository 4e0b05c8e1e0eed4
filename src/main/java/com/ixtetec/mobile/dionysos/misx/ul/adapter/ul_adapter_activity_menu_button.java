/*
 * Binds a list of Entity_Menu records to menu button views. Each getView call inflates
 * ul_menu_button only when no recycled view is given, then sets the icon, its grayscale state and
 * the menu name from the record at that position. The icon is looked up by using the record's
 * IMAGE_ID as a drawable resource name, and falls back by MENU_TYPE when no drawable has that
 * name. The adapter keeps the caller's list itself, so getCount and getView read whatever that
 * list holds at the time of the call.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;

import java.util.ArrayList;

public class ul_adapter_activity_menu_button extends BaseAdapter
{
    // ==========================
    // 변수 선언 및 객체 생성 영역
    // ==========================
    Activity _context = null;
    LayoutInflater _inflater;
    ArrayList<Entity_Menu> _entity_Menus;
    /**
     * Filter with saturation 0, built once in the constructor and shared by the icon of every
     * disabled row.
     */
    ColorMatrixColorFilter _filterGrayScale;

    // =========================
    // 데이터
    // =========================
    public ul_adapter_activity_menu_button(Activity context, ArrayList<Entity_Menu> entity_menu) {
        _context = context;
        _entity_Menus = entity_menu;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // GrayScale 구성
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        _filterGrayScale = new ColorMatrixColorFilter(matrix);
    }

    public int getCount() { return _entity_Menus.size(); }

    public Object getItem(int i) { return _entity_Menus.get(i); }

    /**
     * The row index doubles as the item id, so an id names a position, not a particular menu
     * record.
     */
    public long getItemId(int i) { return i; }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // 뷰가 없을 시 레이아웃으로 생성
        if (view == null) {
            view = _inflater.inflate(R.layout.ul_menu_button, parent, false);
        }

        // 레이아웃 리소스 바인딩
        // 아이콘 및 이름
        ImageView imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
        TextView txtMenu = (TextView) view.findViewById(R.id.txtMenu);

        // 이미지 ID를 가져와서 포함된 이미지를 이미지 이름으로 제어
        int resID;

        try {
            // getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then
            // throws Resources.NotFoundException, which sends control to the fallback below.
            resID = _context.getResources().getIdentifier(_entity_Menus.get(position).getIMAGE_ID(), "drawable", _context.getPackageName());
            imgMenu.setImageDrawable(_context.getResources().getDrawable(resID));
        } catch (Resources.NotFoundException ex) {
            // Fallback icon by MENU_TYPE: an empty type gives system_button, "0" gives
            // folder_button, and any other value gives program_button.
            if(_entity_Menus.get(position).getMENU_TYPE().equals("")) {
                imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.system_button));
            } else {
                if(_entity_Menus.get(position).getMENU_TYPE().equals("0")) {
                    imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.folder_button));
                } else {
                    imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.program_button));
                }
            }
        }

        // ENABLE_CD "0" grays the icon. The filter is cleared otherwise because a recycled view
        // may still carry the filter from a disabled row it showed before.
        if(_entity_Menus.get(position).getENABLE_CD().equals("0")) {
            imgMenu.setColorFilter(_filterGrayScale);
        } else {
            imgMenu.clearColorFilter();
        }

        // 제목
        txtMenu.setText(_entity_Menus.get(position).getMENU_NM());

        return view;
    }
}
