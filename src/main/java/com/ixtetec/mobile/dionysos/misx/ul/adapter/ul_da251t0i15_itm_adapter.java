/*
 * Feeds a list view with one item per row of a BonaJsonManager result: code and name, year-month,
 * and goal, total and rate cells for two groups, with amounts comma-formatted. The list view calls
 * getCount, then getView for each visible position. getView moves the manager's shared row cursor
 * with setRowPosition before reading attributes, so row reads depend on the latest cursor move.
 * The row at the last position also reveals a second line of cells filled from getSum totals, and
 * every other row hides that line.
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

public class ul_da251t0i15_itm_adapter extends BaseAdapter {
	Activity _context;
    /**
     * Held by reference from the caller; every count, item and cell value is read from it on
     * demand, and nothing is cached in this adapter.
     */
    BonaJsonManager _resMgr;
	LayoutInflater _inflater;

	public ul_da251t0i15_itm_adapter(Activity context, BonaJsonManager resMgr) {
		_context = context;
		_resMgr = resMgr;
		// Fetched once from the activity's system service and reused for every new item view.
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The item count is the manager's row count. With zero rows the list view calls getView
		// for no position, so no totals line appears either.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
        // As a side effect, this leaves the shared cursor on position rather than on the row that
        // getView last used.
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row's place in the list, not the row
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View vw = convertView;

        // Inflate only when no recycled view is handed in. A recycled view keeps the texts and
        // visibility set for its previous row, which is why every cell and every visibility below
        // is rewritten on each call.
        if(convertView == null) {
            vw = _inflater.inflate(R.layout.ul_da251t0i15_01_itm, parent, false);
        }

        // Looked up again on each call because no holder caches them. The ten plain cells show the
        // row, and the ten _summ cells form the totals line.
        TextView t1 = vw.findViewById(R.id.txt_ul_da251t0i15_SAL_CHRG_CD);
        TextView t2 = vw.findViewById(R.id.txt_ul_da251t0i15_YY_MM);
        TextView t3 = vw.findViewById(R.id.txt_ul_da251t0i15_F1_GOAL_SUM);
        TextView t4 = vw.findViewById(R.id.txt_ul_da251t0i15_F1_TOTAL_SUM);
        TextView t5 = vw.findViewById(R.id.txt_ul_da251t0i15_F1_RATE);
        TextView t6 = vw.findViewById(R.id.txt_ul_da251t0i15_F2_GOAL_SUM);
        TextView t7 = vw.findViewById(R.id.txt_ul_da251t0i15_F2_PREMM_SUM);
        TextView t8 = vw.findViewById(R.id.txt_ul_da251t0i15_F2_PERMM_SUM);
        TextView t9 = vw.findViewById(R.id.txt_ul_da251t0i15_F2_ADD_SUM);
        TextView t10 = vw.findViewById(R.id.txt_ul_da251t0i15_F2_RATE);

        TextView t1_summ = vw.findViewById(R.id.txt_ul_da251t0i15_SAL_CHRG_CD_summ);
        TextView t2_summ = vw.findViewById(R.id.txt_ul_da251t0i15_YY_MM_summ);
        TextView t3_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F1_GOAL_SUM_summ);
        TextView t4_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F1_TOTAL_SUM_summ);
        TextView t5_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F1_RATE_summ);
        TextView t6_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F2_GOAL_SUM_summ);
        TextView t7_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F2_PREMM_SUM_summ);
        TextView t8_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F2_PERMM_SUM_summ);
        TextView t9_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F2_ADD_SUM_summ);
        TextView t10_summ = vw.findViewById(R.id.txt_ul_da251t0i15_F2_RATE_summ);

        // Must run before the getRowAttribute reads below, which all read the row under the
        // cursor.
        _resMgr.setRowPosition(position);

        // The code goes in brackets before the name: code 12 with name AB gives "[12]AB".
        t1.setText(String.format("[%s]%s", _resMgr.getRowAttribute("SAL_CHRG_CD"), _resMgr.getRowAttribute("SAL_CHRG_NM")));
        t2.setText(_resMgr.getRowAttributeToString("YY_MM"));
        // Amount cells pass through stringToStringComma, while the two rate cells (t5, t10) show
        // the received text unchanged.
        t3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("F1_GOAL_SUM")));
        t4.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("F1_TOTAL_SUM")));
        t5.setText(_resMgr.getRowAttributeToString("F1_PERCENT"));
        t6.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("F2_GOAL_SUM")));
        t7.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("F2_PREMM_SUM")));
        t8.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("F2_PERMM_SUM")));
        t9.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("F2_ADDSUM")));
        t10.setText(_resMgr.getRowAttributeToString("F2_PERCENT"));

        // Only the last position gets the totals line. With a single row, position 0 is also the
        // last, so that row shows both its values and the totals.
        if(position == _resMgr.getRowCount() - 1) {
            t1_summ.setVisibility(View.VISIBLE);
            t2_summ.setVisibility(View.VISIBLE);
            t3_summ.setVisibility(View.VISIBLE);
            t4_summ.setVisibility(View.VISIBLE);
            t5_summ.setVisibility(View.VISIBLE);
            t6_summ.setVisibility(View.VISIBLE);
            t7_summ.setVisibility(View.VISIBLE);
            t8_summ.setVisibility(View.VISIBLE);
            t9_summ.setVisibility(View.VISIBLE);
            t10_summ.setVisibility(View.VISIBLE);

            // The first cell gets a fixed label. The year-month and both rate cells are blanked
            // because no total is computed for them.
            t1_summ.setText("합계");
            t2_summ.setText("");
            // getSum returns a long, hence longToStringComma here instead of the string variant
            // used for row cells.
            t3_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("F1_GOAL_SUM")));
            t4_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("F1_TOTAL_SUM")));
            t5_summ.setText("");
            t6_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("F2_GOAL_SUM")));
            t7_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("F2_PREMM_SUM")));
            t8_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("F2_PERMM_SUM")));
            t9_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("F2_ADDSUM")));
            t10_summ.setText("");
        }
        else {
            // Hiding is required because a view recycled from the last row would otherwise carry
            // its visible totals line under another row.
            t1_summ.setVisibility(View.GONE);
            t2_summ.setVisibility(View.GONE);
            t3_summ.setVisibility(View.GONE);
            t4_summ.setVisibility(View.GONE);
            t5_summ.setVisibility(View.GONE);
            t6_summ.setVisibility(View.GONE);
            t7_summ.setVisibility(View.GONE);
            t8_summ.setVisibility(View.GONE);
            t9_summ.setVisibility(View.GONE);
            t10_summ.setVisibility(View.GONE);
        }

        return vw;
	}
}
