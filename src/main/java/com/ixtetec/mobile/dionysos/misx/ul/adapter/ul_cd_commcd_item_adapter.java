/*
 * Fills list rows for code entries from a BonaJsonManager through Android's BaseAdapter contract.
 * getView reuses or inflates a row, moves the manager's shared row cursor to the position and
 * writes one "[SUB_CD]SUB_NM" line. getItem moves the same cursor before returning the row.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;

public class ul_cd_commcd_item_adapter extends BaseAdapter {
    Activity _context;
    BonaJsonManager _jsonMgr;
    LayoutInflater _inflater;

    public ul_cd_commcd_item_adapter(Activity context,BonaJsonManager jsonMgr) {
        super();
        _context = context;
        _jsonMgr = jsonMgr;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _jsonMgr.getRowCount();
    }

    @Override
    public Object getItem(int position) {
        _jsonMgr.setRowPosition(position);
        return _jsonMgr.getRow();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;

        if (convertView != null) {
            itemView = convertView;
        }
        else {
            itemView = _inflater.inflate(R.layout.ul_cd_commcd_itm, parent, false);
        }

        TextView subCd = (TextView) itemView.findViewById(R.id.ul_cd_commcd_SUB_CD);

        _jsonMgr.setRowPosition(position);

        // SUB_CD "01" with SUB_NM "Main" shows "[01]Main"; the attributes are turned into text by
        // string concatenation, so a null attribute would print as "null".
        subCd.setText("[" + _jsonMgr.getRowAttribute("SUB_CD") + "]" + _jsonMgr.getRowAttribute("SUB_NM"));

        return itemView;
    }
}
