/*
 * Fills list items from the rows of a BonaJsonManager. Each item shows the row's customer code in
 * brackets before its customer name, a total amount and six numbered amounts with thousands
 * separators. getView positions the manager's shared cursor on the item's row before reading it,
 * and getItem moves the same cursor, so no read may rely on the position left by an earlier call.
 * The final item also reveals a band of column totals taken over every row; the band is hidden on
 * all other items.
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

/**
 * 매출처거래실적 API ADAPTER
 *
 */

public class ul_da251t0i19_itm_adapter extends BaseAdapter {
    Activity        _context;
    LayoutInflater  _inflater;
    BonaJsonManager _resMgr;

    public ul_da251t0i19_itm_adapter(Activity context, BonaJsonManager resMgr) {
        _context = context;
        _resMgr = resMgr;
        // Obtained once and reused whenever getView has no view to recycle.
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _resMgr.getRowCount();
    }

    @Override
    public Object getItem(int position) {
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view arrives with the summary visibility of its previous row, so the branches
        // below reset it each time.
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.ul_da251t0i19_01_itm,parent,false);
        }

        TextView obj_CUST_NM = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i19_CUST_NM);
        TextView obj_CUST_NM_summ = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i19_SAL_CHRG_CD_summ);

        TextView obj_TOT_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i19_TOT_AMT);
        TextView obj_TOT_AMT_summ = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i19_TOT_AMT_summ);

        int[] resId_list = { R.id.txt_ul_da251t0i19_TOT_AMT1, R.id.txt_ul_da251t0i19_TOT_AMT2, R.id.txt_ul_da251t0i19_TOT_AMT3, R.id.txt_ul_da251t0i19_TOT_AMT4, R.id.txt_ul_da251t0i19_TOT_AMT5, R.id.txt_ul_da251t0i19_TOT_AMT6 };
        int[] resId_list_summ = { R.id.txt_ul_da251t0i19_TOT_AMT1_summ, R.id.txt_ul_da251t0i19_TOT_AMT2_summ, R.id.txt_ul_da251t0i19_TOT_AMT3_summ, R.id.txt_ul_da251t0i19_TOT_AMT4_summ, R.id.txt_ul_da251t0i19_TOT_AMT5_summ, R.id.txt_ul_da251t0i19_TOT_AMT6_summ };

        TextView[] obj_TOT_AMT_list = new TextView[6];
        TextView[] obj_TOT_AMT_summ_list = new TextView[6];

        for (int i = 0; i < 6; i++) {
            obj_TOT_AMT_list[i] = (TextView) convertView.findViewById(resId_list[i]);
            obj_TOT_AMT_summ_list[i] = (TextView) convertView.findViewById(resId_list_summ[i]);
        }

        // Selects this item's row; all attribute reads that follow come from it.
        _resMgr.setRowPosition(position);

        obj_CUST_NM.setText("[" + _resMgr.getRowAttribute("CUST_CD") + "]" + _resMgr.getRowAttribute("CUST_NM"));

        obj_TOT_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));

        // 가장 마지막 로우
        if(position == _resMgr.getRowCount()-1 ) {
            // Reached only when position equals getRowCount() - 1: with 3 rows, position 2 shows
            // the totals and positions 0 and 1 do not.
            obj_CUST_NM_summ.setVisibility(View.VISIBLE);
            obj_TOT_AMT_summ.setVisibility(View.VISIBLE);
            obj_TOT_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT")));

            for (int i = 0; i < 6; i++) {
                obj_TOT_AMT_summ_list[i].setVisibility(View.VISIBLE);
                // The key is TOT_AMT plus i+1, so i = 0 reads TOT_AMT1 and i = 5 reads TOT_AMT6.
                obj_TOT_AMT_summ_list[i].setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT"+(i+1))));
                obj_TOT_AMT_list[i].setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT"+(i+1))));
            }
        }
        else {
            obj_CUST_NM_summ.setVisibility(View.GONE);
            obj_TOT_AMT_summ.setVisibility(View.GONE);

            for (int i = 0; i < 6; i++) {
                // Row amounts are still written while the totals are hidden.
                obj_TOT_AMT_summ_list[i].setVisibility(View.GONE);
                obj_TOT_AMT_list[i].setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT"+(i+1))));
            }
        }

        return convertView;
    }
}
