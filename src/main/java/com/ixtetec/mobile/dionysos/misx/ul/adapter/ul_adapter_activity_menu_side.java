/*
 * Adapts a list of Entity_Menu records to side-menu item views, each with a title and an icon.
 * getView reuses the recycled view when one is given and otherwise inflates ul_menu_side_item,
 * then fills it from the record at the given position. The icon comes from a drawable whose
 * resource name is the record's IMAGE_ID, with a MENU_TYPE-based default when none matches. The
 * icon is grayed when ENABLE_CD is "0".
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

public class ul_adapter_activity_menu_side extends BaseAdapter
{
    // ==========================
    // 변수 선언 및 객체 생성 영역
    // ==========================
    Activity _context = null;
    LayoutInflater _inflater;
    ArrayList<Entity_Menu> _entity;
    /**
     * Zero-saturation color filter, created once and applied to the icons of disabled entries.
     */
    ColorMatrixColorFilter _filterGrayScale;

    public ul_adapter_activity_menu_side(Activity context, ArrayList<Entity_Menu> entity_menu)
    {
        _context = context;
        _entity = entity_menu;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // GrayScale 구성
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        _filterGrayScale = new ColorMatrixColorFilter(matrix);
    }

    public int getCount() { return _entity.size(); }

    public Object getItem(int i) { return _entity.get(i); }

    /**
     * The position is returned as the id; no id is taken from the records themselves.
     */
    public long getItemId(int i) { return i; }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // 뷰가 없을 시 레이아웃으로 생성
        if (view == null) {
            view = _inflater.inflate(R.layout.ul_menu_side_item, parent, false);
        }

        // 레이아웃 리소스 바인딩
        // 제목
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_ul_menu_side_item_MENU_NM);

        // 이미지
        ImageView imgMenuImg = (ImageView) view.findViewById(R.id.img_ul_menu_side_item_MENU_IMG);

        int _resID;

        try {
            // An unknown name yields resource id 0, for which getDrawable throws
            // Resources.NotFoundException, so the catch block below picks the icon instead.
            _resID = _context.getResources().getIdentifier(_entity.get(position).getIMAGE_ID(), "drawable", _context.getPackageName());
            imgMenuImg.setImageDrawable(_context.getResources().getDrawable(_resID));
        } catch (Resources.NotFoundException ex) {
            // An empty MENU_TYPE maps to system_button, "0" maps to folder_button, and every other
            // value maps to program_button.
            if(_entity.get(position).getMENU_TYPE().equals("")) {
                imgMenuImg.setImageDrawable(_context.getResources().getDrawable(R.drawable.system_button));
            } else {
                if(_entity.get(position).getMENU_TYPE().equals("0")) {
                    imgMenuImg.setImageDrawable(_context.getResources().getDrawable(R.drawable.folder_button));
                } else {
                    imgMenuImg.setImageDrawable(_context.getResources().getDrawable(R.drawable.program_button));
                }
            }
        }

        // The else branch clears the filter so that a reused view that last showed a disabled
        // entry does not stay gray.
        if(_entity.get(position).getENABLE_CD().equals("0")) {
            imgMenuImg.setColorFilter(_filterGrayScale);
        } else {
            imgMenuImg.clearColorFilter();
        }

        txtTitle.setText(_entity.get(position).getMENU_NM());

        return view;
    }
}
