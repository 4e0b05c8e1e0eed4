/*
 * Binds the rows of a BonaJsonManager to list items, one row per item. Each item shows a bracketed
 * code followed by a name, a total amount and six numbered amounts, all formatted with thousands
 * separators. Both getItem and getView move the manager's shared row cursor with setRowPosition
 * before reading, so each read depends on its own positioning call. Only the item at the last
 * position shows a summary band of column sums over all rows.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da251t0i18_itm_adapter extends BaseAdapter {
    Activity        _context;
    LayoutInflater  _inflater;
    BonaJsonManager _resMgr;

    public ul_da251t0i18_itm_adapter(Activity context, BonaJsonManager resMgr) {
        _context = context;
        _resMgr = resMgr;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _resMgr.getRowCount();
    }

    @Override
    public Object getItem(int position) {
        // Moves the shared cursor as a side effect before returning that row.
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep the visibility set on their previous use, so both branches below set
        // every summary view explicitly.
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.ul_da251t0i18_01_itm,parent,false);
        }

        TextView obj_SAL_CHRG_CD_NM = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i18_SAL_CHRG_CD);
        TextView obj_SAL_CHRG_CD_NM_summ = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i18_SAL_CHRG_CD_summ);

        TextView obj_TOT_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i18_TOT_AMT);
        TextView obj_TOT_AMT_summ = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i18_TOT_AMT_summ);

        // Index i in both arrays pairs the row view and the summary view for column TOT_AMT(i+1).
        int[] resId_list = { R.id.txt_ul_da251t0i18_TOT_AMT1, R.id.txt_ul_da251t0i18_TOT_AMT2, R.id.txt_ul_da251t0i18_TOT_AMT3, R.id.txt_ul_da251t0i18_TOT_AMT4, R.id.txt_ul_da251t0i18_TOT_AMT5, R.id.txt_ul_da251t0i18_TOT_AMT6 };
        int[] resId_list_summ = { R.id.txt_ul_da251t0i18_TOT_AMT1_summ, R.id.txt_ul_da251t0i18_TOT_AMT2_summ, R.id.txt_ul_da251t0i18_TOT_AMT3_summ, R.id.txt_ul_da251t0i18_TOT_AMT4_summ, R.id.txt_ul_da251t0i18_TOT_AMT5_summ, R.id.txt_ul_da251t0i18_TOT_AMT6_summ };

        TextView[] obj_TOT_AMT_list = new TextView[6];
        TextView[] obj_TOT_AMT_summ_list = new TextView[6];

        for (int i = 0; i < 6; i++) {
            obj_TOT_AMT_list[i] = (TextView) convertView.findViewById(resId_list[i]);
            obj_TOT_AMT_summ_list[i] = (TextView) convertView.findViewById(resId_list_summ[i]);
        }

        // Must come before every getRowAttribute call below; otherwise the values would come from
        // whichever row the cursor was last left on.
        _resMgr.setRowPosition(position);

        obj_SAL_CHRG_CD_NM.setText("[" + _resMgr.getRowAttribute("SAL_CHRG_CD") + "]" + _resMgr.getRowAttribute("SAL_CHRG_NM"));

        obj_TOT_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));

        // 가장 마지막 로우
        if(position == _resMgr.getRowCount()-1 ) {
            // Reached only for the final position: with 5 rows, position 4 shows the sum band and
            // positions 0 to 3 hide it.
            obj_SAL_CHRG_CD_NM_summ.setVisibility(View.VISIBLE);
            obj_TOT_AMT_summ.setVisibility(View.VISIBLE);
            obj_TOT_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT")));

            for (int i = 0; i < 6; i++) {
                obj_TOT_AMT_summ_list[i].setVisibility(View.VISIBLE);
                // For i = 0 to 5 the key becomes TOT_AMT1 through TOT_AMT6. Sums are formatted
                // with longToStringComma, while row values use stringToStringComma.
                obj_TOT_AMT_summ_list[i].setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT"+(i+1))));
                obj_TOT_AMT_list[i].setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT"+(i+1))));
            }
        }
        else {
            obj_SAL_CHRG_CD_NM_summ.setVisibility(View.GONE);
            obj_TOT_AMT_summ.setVisibility(View.GONE);

            for (int i = 0; i < 6; i++) {
                obj_TOT_AMT_summ_list[i].setVisibility(View.GONE);
                obj_TOT_AMT_list[i].setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT"+(i+1))));
            }
        }

        return convertView;
    }
}
