/*
 * Lists one customer per result row with sales, supply, sum, slip, remaining and margin amounts
 * plus a margin rate, with amounts comma-formatted. getView sets the manager's shared row cursor
 * before reading the row. The last position adds a totals line whose first cell counts the rows.
 * Its margin-rate cell is derived from the MARGIN_AMT and MARGIN_BASE totals rather than summed,
 * so it stays a ratio of totals.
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

public class ul_da251t0i16_itm_adapter extends BaseAdapter {
	Activity _context;
    /**
     * Held by reference; counts, items and cells are all read from it when the list asks, not
     * copied here.
     */
    BonaJsonManager _resMgr;
	LayoutInflater _inflater;

	public ul_da251t0i16_itm_adapter(Activity context, BonaJsonManager resMgr) {
		_context = context;
		_resMgr = resMgr;
		// Obtained once and reused for every item view that has to be inflated.
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Zero rows means getView is never called, so neither rows nor totals are shown.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {

        // Moves the shared cursor, so later attribute reads see this position until something
        // moves it again.
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position and carries no identity of the row itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View vw = convertView;

        // Inflate only without a recycled view. Recycled views keep old texts and visibility, so
        // everything below is set again each time.
        if(convertView == null) {
            vw = _inflater.inflate(R.layout.ul_da251t0i16_01_itm, parent, false);
        }

        // Placed before any getRowAttributeToString call, because those read the row under the
        // cursor.
        _resMgr.setRowPosition(position);

        TextView  t1 = vw.findViewById(R.id.txt_ul_da251t0i16_CUST_CD);
        TextView  t2 = vw.findViewById(R.id.txt_ul_da251t0i16_SAL_TOT_AMT);
        TextView  t3 = vw.findViewById(R.id.txt_ul_da251t0i16_SUPP_AMT);
        TextView  t4 = vw.findViewById(R.id.txt_ul_da251t0i16_SUM_AMT);
        TextView  t5 = vw.findViewById(R.id.txt_ul_da251t0i16_SLIP_AMT);
        TextView  t6 = vw.findViewById(R.id.txt_ul_da251t0i16_REM_AMT);
        TextView  t7 = vw.findViewById(R.id.txt_ul_da251t0i16_MARGIN_AMT);
        TextView  t8 = vw.findViewById(R.id.txt_ul_da251t0i16_MARGIN_RATE);

        // The code goes in brackets before the name, e.g. code 7 and name AB give "[7]AB".
        t1.setText(String.format("[%s]%s", _resMgr.getRowAttributeToString("CUST_CD"), _resMgr.getRowAttributeToString("CUST_NM")));
        t2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SAL_TOT_AMT")));
        t3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
        t4.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
        t5.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SLIP_AMT")));
        t6.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_AMT")));
        t7.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("MARGIN_AMT")));
        // The per-row rate is shown as received. Only the totals line computes a rate.
        t8.setText(_resMgr.getRowAttributeToString("MARGIN_RATE"));

        TextView  t1_summ = vw.findViewById(R.id.txt_ul_da251t0i16_CUST_CD_summ);
        TextView  t2_summ = vw.findViewById(R.id.txt_ul_da251t0i16_SAL_TOT_AMT_summ);
        TextView  t3_summ = vw.findViewById(R.id.txt_ul_da251t0i16_SUPP_AMT_summ);
        TextView  t4_summ = vw.findViewById(R.id.txt_ul_da251t0i16_SUM_AMT_summ);
        TextView  t5_summ = vw.findViewById(R.id.txt_ul_da251t0i16_SLIP_AMT_summ);
        TextView  t6_summ = vw.findViewById(R.id.txt_ul_da251t0i16_REM_AMT_summ);
        TextView  t7_summ = vw.findViewById(R.id.txt_ul_da251t0i16_MARGIN_AMT_summ);
        TextView  t8_summ = vw.findViewById(R.id.txt_ul_da251t0i16_MARGIN_RATE_summ);

        // Only the last position shows totals. A single-row list shows that one row with the
        // totals under it.
        if(position == _resMgr.getRowCount() - 1) {
            t1_summ.setVisibility(View.VISIBLE);
            t2_summ.setVisibility(View.VISIBLE);
            t3_summ.setVisibility(View.VISIBLE);
            t4_summ.setVisibility(View.VISIBLE);
            t5_summ.setVisibility(View.VISIBLE);
            t6_summ.setVisibility(View.VISIBLE);
            t7_summ.setVisibility(View.VISIBLE);
            t8_summ.setVisibility(View.VISIBLE);

            // Counts rows rather than summing a column: three rows give "총 3거래처".
            t1_summ.setText("총 " + _resMgr.getRowCount() + "거래처");
            t2_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SAL_TOT_AMT")));
            t3_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
            t4_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
            t5_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SLIP_AMT")));
            t6_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_AMT")));
            t7_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("MARGIN_AMT")));
            // A zero base blanks the cell, because the double division below would otherwise print
            // Infinity or NaN.
            if(_resMgr.getSum("MARGIN_BASE") == 0L) {
                t8_summ.setText("");
            }
            else {
                // Example: MARGIN_AMT 1234 over MARGIN_BASE 10000 gives 0.1234. Adding 0.0005
                // gives 0.1239, and times 1000 that is 123.9. intValue truncates it to 123, and
                // dividing by 10 shows "12.3". The added 0.0005, negative for a negative ratio, turns
                // the truncation into rounding half away from zero.
                Long marginAmt = _resMgr.getSum("MARGIN_AMT");
                // Negative case: -0.1234 minus 0.0005 is -0.1239, times 1000 is -123.9, and
                // intValue truncates toward zero to -123, showing "-12.3". A zero ratio gets
                // signum 0 and shows "0.0".
                Long marginBase = _resMgr.getSum("MARGIN_BASE");
                // margin rate in percent, rounded to one decimal
                t8_summ.setText(Double.valueOf(Double.parseDouble("" + Double.valueOf((marginAmt.doubleValue() / marginBase.doubleValue() + Math.signum(marginAmt.doubleValue() / marginBase.doubleValue()) * 0.0005) * 1000.0).intValue()) / 10.0).toString());
            }
        }
        else {
            // A view recycled from the last row would otherwise keep its totals line visible, so
            // each other row hides it again.
            t1_summ.setVisibility(View.GONE);
            t2_summ.setVisibility(View.GONE);
            t3_summ.setVisibility(View.GONE);
            t4_summ.setVisibility(View.GONE);
            t5_summ.setVisibility(View.GONE);
            t6_summ.setVisibility(View.GONE);
            t7_summ.setVisibility(View.GONE);
            t8_summ.setVisibility(View.GONE);
        }

        return vw;
	}
}
