/*
 * Binds each row of a BonaJsonManager result to one list item that shows that row's fields. On the
 * last row of each customer run it also shows that customer's subtotals, and on the final row it
 * shows totals over all rows. The adapter and the manager share a single row cursor: getItem,
 * getView and getCustCount all move it with setRowPosition, so every attribute read depends on the
 * most recent move. getView briefly moves the cursor to the next row to read its CUST_CD, then
 * puts it back before reading anything else. The subtotal and total lines are views inside the
 * item layout, shown or hidden for each row, not extra list items.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashSet;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

/**
 * The item count equals the manager's row count, so subtotal and grand-total lines never change
 * getCount or positions; they live inside the item of the row they follow.
 */
public class ul_da901t0i01_itm_adapter extends BaseAdapter
{
	
	Activity _context;
	/**
	 * Supplies the row count, every displayed value and all sums; the adapter keeps no copy of the
	 * rows and reads the manager on every call.
	 */
	BonaJsonManager _resMgr;
	/**
	 * Created once from the activity and reused for every inflate in getView.
	 */
	LayoutInflater _inflater;
	
	public ul_da901t0i01_itm_adapter(Activity context, BonaJsonManager resMgr) {
		
		this._context = context;
		this._resMgr = resMgr;
		this._inflater = (LayoutInflater)context.getSystemService(this._context.LAYOUT_INFLATER_SERVICE);
	}
	

	public int getCount() {
		return _resMgr.getRowCount();
	}

	public Object getItem(int position) {
		// Side effect: leaves the shared cursor on position, so anything reading the manager
		// afterwards sees this row until the cursor is moved again.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	public long getItemId(int position) {
		// Ids are just positions, so they do not follow a row if the manager's rows change order.
		return position;
	}

	/**
	 * Counts distinct CUST_CD values over every row by adding each one to a set, so duplicates
	 * collapse: codes A, A, B give 2. The full scan runs on each call, and it moves the shared
	 * cursor to every row in turn.
	 */
	private int getCustCount(int position) {
		HashSet<String> custCds = new HashSet<String>();
		for(int i = 0; i < _resMgr.getRowCount(); i++) {
			_resMgr.setRowPosition(i);
			custCds.add(_resMgr.getRowAttributeToString("CUST_CD"));
		}
		// Puts the cursor back on the caller's row; without this it would stay on the last row
		// scanned, and any per-row read after the call would get that row instead.
		_resMgr.setRowPosition(position);
		return custCds.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Inflates only when no recycled view is passed in. A recycled view keeps its old texts
		// and visibilities, which is why both branches below set the visibility of every summary
		// view.
		if(convertView == null) {
			convertView = this._inflater.inflate(R.layout.ul_da901t0i01_01_itm, parent, false);
		}
		
		TextView txt_cust_cd = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_CUST_CD);
		TextView txt_lend_no = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LEND_NO);
		TextView txt_stat_nm = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_STAT_NM);
		TextView txt_inspay_mmcnt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_INSPAY_MMCNT);
		TextView txt_int_rate = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_INT_RATE);
		TextView txt_lend_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LEND_AMT);
		TextView txt_last_dt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LAST_DT);
		TextView txt_tot_retrv_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_TOT_RETRV_AMT);
		TextView txt_tot_rem_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_TOT_REM_AMT);
		TextView txt_sal_chrg_cd = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_SAL_CHRG_CD);
		TextView txt_reserved_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_RESERVED_AMT);
		TextView txt_retrv_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_RETRV_AMT);
		TextView txt_delay_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_DELAY_AMT);
		
		// Points the cursor at this row first; the look-ahead below may move it one row on, and it
		// is then set back.
		_resMgr.setRowPosition(position);
		
		String nxt_cust_cd = "";
		
		// Look ahead to the next row's customer to decide whether this row closes a customer group
		if(position < _resMgr.getRowCount() - 1)
		{
			// On the last row there is no next row, so the cursor stays on this row and
			// nxt_cust_cd ends up holding this row's own code.
			_resMgr.setRowPosition(position + 1);
		}
		
		nxt_cust_cd = _resMgr.getRowAttributeToString("CUST_CD");
		
		// Returns the cursor to this row; every attribute read below relies on it.
		_resMgr.setRowPosition(position);
		
		String cust_cd = _resMgr.getRowAttributeToString("CUST_CD");
		
		// Shown as [code]name, so code 100 with name X gives "[100]X".
		txt_cust_cd.setText("[" + _resMgr.getRowAttributeToString("CUST_CD") + "]" + _resMgr.getRowAttributeToString("CUST_NM"));
		txt_lend_no.setText(_resMgr.getRowAttributeToString("LEND_NO"));
		txt_stat_nm.setText(_resMgr.getRowAttributeToString("STAT_NM"));
		// Count and amount columns pass through stringToStringComma for digit grouping; INT_RATE
		// and LAST_DT are shown as received.
		txt_inspay_mmcnt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("INSPAY_MMCNT"))); 
		txt_int_rate.setText(_resMgr.getRowAttributeToString("INT_RATE"));
		txt_lend_amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_AMT")));
		txt_last_dt.setText(_resMgr.getRowAttributeToString("LAST_DT"));
		txt_tot_retrv_amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_RETRV_AMT")));
		txt_tot_rem_amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_REM_AMT")));
		txt_sal_chrg_cd.setText("[" + _resMgr.getRowAttributeToString("SAL_CHRG_CD") + "]" + _resMgr.getRowAttributeToString("SAL_CHRG_NM"));
		txt_reserved_amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("RESERVED_AMT")));
		txt_retrv_amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("RETRV_AMT")));
		txt_delay_amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DELAY_AMT")));
		
		
		TextView txt_summ_cust_cd = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_CUST_CD_summ);
		TextView txt_summ_lend_no = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LEND_NO_summ);
		TextView txt_summ_stat_nm = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_STAT_NM_summ);
		TextView txt_summ_inspay_mmcnt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_INSPAY_MMCNT_summ);
		TextView txt_summ_int_rate = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_INT_RATE_summ);
		TextView txt_summ_lend_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LEND_AMT_summ);
		TextView txt_summ_last_dt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LAST_DT_summ);
		TextView txt_summ_tot_retrv_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_TOT_RETRV_AMT_summ);
		TextView txt_summ_tot_rem_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_TOT_REM_AMT_summ);
		TextView txt_summ_sal_chrg_cd = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_SAL_CHRG_CD_summ);
		TextView txt_summ_reserved_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_RESERVED_AMT_summ);
		TextView txt_summ_retrv_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_RETRV_AMT_summ);
		TextView txt_summ_delay_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_DELAY_AMT_summ);
		
		// A row closes a customer group when the next row has a different code or when it is the
		// last row. The last-row test is needed because on that row nxt_cust_cd was read from the
		// row itself and always equals cust_cd. With codes A, A, B: row 0 hides the subtotal, row
		// 1 shows A's, row 2 shows B's. One subtotal per customer needs rows grouped by CUST_CD; a
		// code split into separate runs gets a subtotal line after each run.
		if(cust_cd.equals(nxt_cust_cd) && position != _resMgr.getRowCount() - 1)
		{
			txt_summ_cust_cd.setVisibility(View.GONE);
			txt_summ_lend_no.setVisibility(View.GONE);
			txt_summ_stat_nm.setVisibility(View.GONE);
			txt_summ_inspay_mmcnt.setVisibility(View.GONE);
			txt_summ_int_rate.setVisibility(View.GONE);
			txt_summ_lend_amt.setVisibility(View.GONE);
			txt_summ_last_dt.setVisibility(View.GONE);
			txt_summ_tot_retrv_amt.setVisibility(View.GONE);
			txt_summ_tot_rem_amt.setVisibility(View.GONE);
			txt_summ_sal_chrg_cd.setVisibility(View.GONE);
			txt_summ_reserved_amt.setVisibility(View.GONE);
			txt_summ_retrv_amt.setVisibility(View.GONE);
			txt_summ_delay_amt.setVisibility(View.GONE);
		}
		else
		{
			
			txt_summ_cust_cd.setVisibility(View.VISIBLE);
			txt_summ_lend_no.setVisibility(View.VISIBLE);
			txt_summ_stat_nm.setVisibility(View.VISIBLE);
			txt_summ_inspay_mmcnt.setVisibility(View.VISIBLE);
			txt_summ_int_rate.setVisibility(View.VISIBLE);
			txt_summ_lend_amt.setVisibility(View.VISIBLE);
			txt_summ_last_dt.setVisibility(View.VISIBLE);
			txt_summ_tot_retrv_amt.setVisibility(View.VISIBLE);
			txt_summ_tot_rem_amt.setVisibility(View.VISIBLE);
			txt_summ_sal_chrg_cd.setVisibility(View.VISIBLE);
			txt_summ_reserved_amt.setVisibility(View.VISIBLE);
			txt_summ_retrv_amt.setVisibility(View.VISIBLE);
			txt_summ_delay_amt.setVisibility(View.VISIBLE);
			
			// The subtotal line reuses the code column for a fixed label, and text-only columns
			// are set to empty so a recycled view shows nothing there.
			txt_summ_cust_cd.setText("거래처계");
			txt_summ_lend_no.setText("");
			txt_summ_stat_nm.setText("");
			txt_summ_inspay_mmcnt.setText("");
			txt_summ_int_rate.setText("");
			// Each subtotal calls getSum with the column name, the key column CUST_CD and this
			// row's code, then formats the long result with digit grouping.
			txt_summ_lend_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("LEND_AMT", "CUST_CD", cust_cd)));
			txt_summ_last_dt.setText("");
			txt_summ_tot_retrv_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_RETRV_AMT", "CUST_CD", cust_cd)));
			txt_summ_tot_rem_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_REM_AMT", "CUST_CD", cust_cd)));
			txt_summ_sal_chrg_cd.setText("");
			txt_summ_reserved_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("RESERVED_AMT", "CUST_CD", cust_cd)));
			txt_summ_retrv_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("RETRV_AMT", "CUST_CD", cust_cd)));
			txt_summ_delay_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("DELAY_AMT", "CUST_CD", cust_cd)));
		}
		
		TextView txt_summ2_cust_cd = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_CUST_CD_summ2);
		TextView txt_summ2_lend_no = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LEND_NO_summ2);
		TextView txt_summ2_stat_nm = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_STAT_NM_summ2);
		TextView txt_summ2_inspay_mmcnt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_INSPAY_MMCNT_summ2);
		TextView txt_summ2_int_rate = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_INT_RATE_summ2);
		TextView txt_summ2_lend_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LEND_AMT_summ2);
		TextView txt_summ2_last_dt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_LAST_DT_summ2);
		TextView txt_summ2_tot_retrv_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_TOT_RETRV_AMT_summ2);
		TextView txt_summ2_tot_rem_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_TOT_REM_AMT_summ2);
		TextView txt_summ2_sal_chrg_cd = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_SAL_CHRG_CD_summ2);
		TextView txt_summ2_reserved_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_RESERVED_AMT_summ2);
		TextView txt_summ2_retrv_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_RETRV_AMT_summ2);
		TextView txt_summ2_delay_amt = (TextView)convertView.findViewById(R.id.txt_ul_da901t0i01_DELAY_AMT_summ2);
		
		// The grand-total line is shown only on the final row, so it appears once, at the end of
		// the list, in the same item as the last customer subtotal.
		if(position == _resMgr.getRowCount() - 1)
		{
			txt_summ2_cust_cd.setVisibility(View.VISIBLE);
			txt_summ2_lend_no.setVisibility(View.VISIBLE);
			txt_summ2_stat_nm.setVisibility(View.VISIBLE);
			txt_summ2_inspay_mmcnt.setVisibility(View.VISIBLE);
			txt_summ2_int_rate.setVisibility(View.VISIBLE);
			txt_summ2_lend_amt.setVisibility(View.VISIBLE);
			txt_summ2_last_dt.setVisibility(View.VISIBLE);
			txt_summ2_tot_retrv_amt.setVisibility(View.VISIBLE);
			txt_summ2_tot_rem_amt.setVisibility(View.VISIBLE);
			txt_summ2_sal_chrg_cd.setVisibility(View.VISIBLE);
			txt_summ2_reserved_amt.setVisibility(View.VISIBLE);
			txt_summ2_retrv_amt.setVisibility(View.VISIBLE);
			txt_summ2_delay_amt.setVisibility(View.VISIBLE);
			
			// The distinct-customer count comes from a full scan of all rows, repeated each time
			// the last row is bound.
			txt_summ2_cust_cd.setText("총 " + getCustCount(position) + "거래처");
			txt_summ2_lend_no.setText("");
			txt_summ2_stat_nm.setText("");
			txt_summ2_inspay_mmcnt.setText("");
			txt_summ2_int_rate.setText("");
			// Grand totals call getSum with only the column name, without a customer key, and use
			// the same columns as the subtotals.
			txt_summ2_lend_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("LEND_AMT")));
			txt_summ2_last_dt.setText("");
			txt_summ2_tot_retrv_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_RETRV_AMT")));
			txt_summ2_tot_rem_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_REM_AMT")));
			txt_summ2_sal_chrg_cd.setText("");
			txt_summ2_reserved_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("RESERVED_AMT")));
			txt_summ2_retrv_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("RETRV_AMT")));
			txt_summ2_delay_amt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("DELAY_AMT")));
		}
		else
		{
			txt_summ2_cust_cd.setVisibility(View.GONE);
			txt_summ2_lend_no.setVisibility(View.GONE);
			txt_summ2_stat_nm.setVisibility(View.GONE);
			txt_summ2_inspay_mmcnt.setVisibility(View.GONE);
			txt_summ2_int_rate.setVisibility(View.GONE);
			txt_summ2_lend_amt.setVisibility(View.GONE);
			txt_summ2_last_dt.setVisibility(View.GONE);
			txt_summ2_tot_retrv_amt.setVisibility(View.GONE);
			txt_summ2_tot_rem_amt.setVisibility(View.GONE);
			txt_summ2_sal_chrg_cd.setVisibility(View.GONE);
			txt_summ2_reserved_amt.setVisibility(View.GONE);
			txt_summ2_retrv_amt.setVisibility(View.GONE);
			txt_summ2_delay_amt.setVisibility(View.GONE);
		}
	
			
		// The same view object is returned, whether it was recycled or newly inflated.
		return convertView;
	}
}
