/*
 * Shows menu entries as icon-and-label buttons backed by a list of Entity_Menu objects. Each icon
 * is looked up by drawable name from the entry's IMAGE_ID. When no drawable has that name, a
 * fallback chosen by MENU_TYPE is shown instead. Entries whose ENABLE_CD is "0" are tinted grey by
 * one filter that is built in the constructor and shared by every row.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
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

public class ul_menu_button_adapter extends BaseAdapter {

    Activity _context;
    ColorMatrixColorFilter _filterGrayScale;
    LayoutInflater _inflater;
    ArrayList<Entity_Menu> _entity_Menus;

    public ul_menu_button_adapter(Activity context, ArrayList<Entity_Menu> entity_menu) {
        _context = context;
        _entity_Menus = entity_menu;
        _inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Saturation 0 strips all colour, which gives the grey filter reused for disabled entries
        // instead of building one per row.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        _filterGrayScale = new ColorMatrixColorFilter(cm);
    }

    @Override
    public int getCount() {
        return _entity_Menus.size();
    }

    @Override
    public Object getItem(int position) {
        return _entity_Menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the list has none to recycle; every property set below is
        // set on each call, because a reused view still shows the previous entry.
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.ul_menu_button, parent, false);
        }

        ImageView imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);

        TextView txtMenu = (TextView) convertView.findViewById(R.id.txtMenu);

        try {
            // The name is resolved among the app package's drawables. getIdentifier returns 0 when
            // no drawable has that name, and getDrawable(0) then throws
            // Resources.NotFoundException, which sends control to the fallback below.
            int menuIcon = _context.getResources().getIdentifier(_entity_Menus.get(position).getIMAGE_ID(), "drawable", _context.getPackageName());
            imgMenu.setImageDrawable(_context.getResources().getDrawable(menuIcon));

        } catch (Resources.NotFoundException e) {

            // Fallback by menu type: an empty string gives the system icon, "0" gives the folder
            // icon, and any other value gives the program icon.
            if(_entity_Menus.get(position).getMENU_TYPE().equals(""))
            {
                imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.system_button));
            }
            else if(_entity_Menus.get(position).getMENU_TYPE().equals("0"))
            {
                imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.folder_button));
            }
            else
            {
                imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.program_button));
            }
        }


        // The filter is set or cleared on every bind, because a recycled view may still carry the
        // grey tint of a disabled entry.
        if(_entity_Menus.get(position).getENABLE_CD().equals("0"))
        {
            imgMenu.setColorFilter(_filterGrayScale);
        }
        else
        {
            imgMenu.clearColorFilter();
        }

        txtMenu.setText(_entity_Menus.get(position).getMENU_NM());

        return convertView;
    }
}
