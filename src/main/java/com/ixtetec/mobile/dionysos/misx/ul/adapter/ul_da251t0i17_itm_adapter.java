/*
 * Lists one customer per result row with sales, remaining, lending, collateral-quantity and margin
 * columns, plus a totals line at the last position built like the other item adapters. Three cells
 * (LEND_REM_AMT, ASS_QTY, ASS_QTY2) get the row position as a tag and share one click listener.
 * The listener casts the activity to IActivity_Base and forwards the tag and a column key through
 * onListViewItemClick. The Activity passed to the constructor must therefore implement
 * IActivity_Base, or those clicks throw ClassCastException. As elsewhere, getView must set the
 * manager's row cursor before reading the row.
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
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da251t0i17_itm_adapter extends BaseAdapter {
	Activity _context;
    /**
     * Held by reference; counts, items, cells and totals are all read from it on demand.
     */
    BonaJsonManager _resMgr;
	LayoutInflater _inflater;

	public ul_da251t0i17_itm_adapter(Activity context, BonaJsonManager resMgr) {
		_context = context;
		_resMgr = resMgr;
		// Obtained once from the activity and reused for each item view that must be inflated.
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// With zero rows the list view requests no views, so no totals line or clickable cells
		// appear.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
        // Side effect: the shared cursor stays on this position after the call.
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position. The click path likewise identifies rows only by position,
		// through the view tags.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View vw = convertView;

        // Inflate only without a recycled view. Recycled views keep texts, tags, listeners and
        // visibility from their previous row, so all of them are reset below.
        if(convertView == null) {
            vw = _inflater.inflate(R.layout.ul_da251t0i17_01_itm, parent, false);
        }

        // Has to precede the attribute reads that follow, since they read the row under the
        // cursor.
        _resMgr.setRowPosition(position);

        TextView  t1 = vw.findViewById(R.id.txt_ul_da251t0i17_CUST_CD);
        TextView  t2 = vw.findViewById(R.id.txt_ul_da251t0i17_SAL_TOT_AMT);
        TextView  t3 = vw.findViewById(R.id.txt_ul_da251t0i17_SUPP_AMT);
        TextView  t4 = vw.findViewById(R.id.txt_ul_da251t0i17_SUM_AMT);
        TextView  t5 = vw.findViewById(R.id.txt_ul_da251t0i17_SLIP_AMT);
        TextView  t6 = vw.findViewById(R.id.txt_ul_da251t0i17_REM_AMT);

        TextView  t7 = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_AMT1);
        TextView  t8 = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_AMT2);
        TextView  t9 = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_BAL_AMT);
        TextView  t10 = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_REM_AMT);

         TextView  t11 = vw.findViewById(R.id.txt_ul_da251t0i17_ASS_QTY);
        TextView  t12 = vw.findViewById(R.id.txt_ul_da251t0i17_ASS_QTY2);
        TextView  t13 = vw.findViewById(R.id.txt_ul_da251t0i17_MARGIN_AMT);
        TextView  t14 = vw.findViewById(R.id.txt_ul_da251t0i17_MARGIN_RATE);

        // The code goes in brackets before the name, e.g. code 7 and name AB give "[7]AB".
        t1.setText(String.format("[%s]%s", _resMgr.getRowAttributeToString("CUST_CD"), _resMgr.getRowAttributeToString("CUST_NM")));
        t2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SAL_TOT_AMT")));
        t3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
        t4.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
        t5.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SLIP_AMT")));
        t6.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_AMT")));
        t7.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_AMT1")));
        t8.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_AMT2")));
        t9.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_BAL_AMT")));
        t10.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_REM_AMT")));

        // Quantities use the same comma formatting as amounts. Only the margin rate (t14) is shown
        // as received.
        t11.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("ASS_QTY")));
        t12.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("ASS_QTY2")));
        t13.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("MARGIN_AMT")));
        t14.setText(_resMgr.getRowAttributeToString("MARGIN_RATE"));

        // 담보자산, 담보여신
        t11.setTag(position);
        t12.setTag(position);
        t10.setTag(position);

        // Tags are reset on every call because a recycled view still holds its previous row's
        // position. setOnClickListener replaces any earlier listener, so reuse never stacks them.
        t11.setOnClickListener(clickListener);
        t12.setOnClickListener(clickListener);
        t10.setOnClickListener(clickListener);

        TextView  t1_summ = vw.findViewById(R.id.txt_ul_da251t0i17_CUST_CD_summ);
        TextView  t2_summ = vw.findViewById(R.id.txt_ul_da251t0i17_SAL_TOT_AMT_summ);
        TextView  t3_summ = vw.findViewById(R.id.txt_ul_da251t0i17_SUPP_AMT_summ);
        TextView  t4_summ = vw.findViewById(R.id.txt_ul_da251t0i17_SUM_AMT_summ);
        TextView  t5_summ = vw.findViewById(R.id.txt_ul_da251t0i17_SLIP_AMT_summ);
        TextView  t6_summ = vw.findViewById(R.id.txt_ul_da251t0i17_REM_AMT_summ);

        TextView  t7_summ = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_AMT1_summ);
        TextView  t8_summ = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_AMT2_summ);
        TextView  t9_summ = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_BAL_AMT_summ);
        TextView  t10_summ = vw.findViewById(R.id.txt_ul_da251t0i17_LEND_REM_AMT_summ);

        TextView  t11_summ = vw.findViewById(R.id.txt_ul_da251t0i17_ASS_QTY_summ);
        TextView  t12_summ = vw.findViewById(R.id.txt_ul_da251t0i17_ASS_QTY2_summ);
        TextView  t13_summ = vw.findViewById(R.id.txt_ul_da251t0i17_MARGIN_AMT_summ);
        TextView  t14_summ = vw.findViewById(R.id.txt_ul_da251t0i17_MARGIN_RATE_summ);

        // Only the last position shows totals. In a one-row list, position 0 is both a data row
        // and the totals row.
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

            t11_summ.setVisibility(View.VISIBLE);
            t12_summ.setVisibility(View.VISIBLE);
            t13_summ.setVisibility(View.VISIBLE);
            t14_summ.setVisibility(View.VISIBLE);

            // Counts rows instead of summing: five rows give "총 5거래처".
            t1_summ.setText("총 " + _resMgr.getRowCount() + "거래처");
            t2_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SAL_TOT_AMT")));
            t3_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
            t4_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
            t5_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SLIP_AMT")));
            t6_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_AMT")));

            t7_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("LEND_AMT1")));
            t8_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("LEND_AMT2")));
            t9_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("LEND_BAL_AMT")));
            t10_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("LEND_REM_AMT")));

            // Quantity totals come from getSum like the amounts and use the same long formatting.
            t11_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("ASS_QTY")));
            t12_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("ASS_QTY2")));
            t13_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("MARGIN_AMT")));

            // A zero base blanks the cell, because dividing by it as doubles would print Infinity
            // or NaN.
            if(_resMgr.getSum("MARGIN_BASE") == 0L) {
                t14_summ.setText("");
            }
            else {
                // Example: MARGIN_AMT 250 over MARGIN_BASE 1000 gives 0.25. Adding 0.0005 gives
                // 0.2505, and times 1000 that is 250.5. intValue truncates it to 250, and dividing
                // by 10 shows "25.0". The added 0.0005, negative for a negative ratio, turns the
                // truncation into rounding half away from zero at one decimal of the percent.
                Long marginAmt = _resMgr.getSum("MARGIN_AMT");
                // Negative case: -0.25 minus 0.0005 is -0.2505, times 1000 is -250.5, and intValue
                // truncates toward zero to -250, showing "-25.0". A zero ratio adds nothing and
                // shows "0.0".
                Long marginBase = _resMgr.getSum("MARGIN_BASE");
                // margin rate in percent, rounded to one decimal
                t14_summ.setText(Double.valueOf(Double.parseDouble("" + Double.valueOf((marginAmt.doubleValue() / marginBase.doubleValue() + Math.signum(marginAmt.doubleValue() / marginBase.doubleValue()) * 0.0005) * 1000.0).intValue()) / 10.0).toString());
            }
        }
        else {
            // A view recycled from the last row would otherwise keep showing totals, so every
            // other row hides them again.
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

            t11_summ.setVisibility(View.GONE);
            t12_summ.setVisibility(View.GONE);
            t13_summ.setVisibility(View.GONE);
            t14_summ.setVisibility(View.GONE);
        }

        return vw;
	}



    /**
     * One instance is created with the adapter and shared by every row. It tells cells apart by
     * view id and rows by the tag set in getView.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The cast runs on each click, so an activity that does not implement IActivity_Base
            // fails only when a tagged cell is tapped.
            IActivity_Base iBase = (IActivity_Base) _context;

            // 거래처 리스트 클릭 이벤트
            if(view.getId() == R.id.txt_ul_da251t0i17_ASS_QTY) {		//담보자산
                // Passes an empty first argument, the row position from the tag as an Object (a
                // boxed Integer set in getView), and a column key string.
                iBase.onListViewItemClick("", view.getTag(), "ASS_QTY");
            }
            else if(view.getId() == R.id.txt_ul_da251t0i17_ASS_QTY2) {		//담보여신
                iBase.onListViewItemClick("", view.getTag(), "ASS_QTY");
            }
            else if(view.getId() == R.id.txt_ul_da251t0i17_LEND_REM_AMT) {
                // Ids other than these three fall through with no call. Only the three tagged
                // cells carry this listener.
                iBase.onListViewItemClick("", view.getTag(), "LEND_REM_AMT");
            }

        }
    };

}
