/*
 * Binds a ranked list with one row per record in a BonaJsonManager, showing rank, a bracketed code
 * with customer name, amounts, a margin rate and a balance. getView and getItem both move the
 * manager's shared row position before reading a row. The last row also shows a totals footer with
 * summed amounts. The footer's margin rate is recomputed from the summed MARGIN_AMT over the
 * summed MARGIN_BASE and rounded half away from zero to one decimal place. All other rows hide the
 * footer.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da251t0i05_itm_adapter extends BaseAdapter{
	
	Activity _context = null;
	BonaJsonManager _resMgr = null;
	LayoutInflater _inflater = null;
	public ul_da251t0i05_itm_adapter(Activity context, BonaJsonManager resMgr){
		_context = context;
		_resMgr = resMgr;
		_inflater = (LayoutInflater)_context.getSystemService(_context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// With zero rows the list is empty, and getView is then not called.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// This moves the manager's shared row position as a side effect of fetching the item.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The recycled view is reused, or a fresh one is inflated without being attached to the
		 // parent.
		 View v = convertView;
		 if(v == null) {
			 v = _inflater.inflate( R.layout.ul_da251t0i05_01_itm, parent, false);
		 }
		 TextView txt_ul_da251t0i05_RANK = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_RANK);
		 TextView txt_ul_da251t0i05_CUST_CD = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_CUST_CD);
		 TextView txt_ul_da251t0i05_SUM_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_SUM_AMT);
		 TextView txt_ul_da251t0i05_SUPP_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_SUPP_AMT);
		 TextView txt_ul_da251t0i05_MARGIN_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_MARGIN_AMT);
		 TextView txt_ul_da251t0i05_MARGIN_RATE = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_MARGIN_RATE);
		 TextView txt_ul_da251t0i05_BAL_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_BAL_AMT);
		 
		 // This must precede the reads below, which take their values from the manager's current
		 // row.
		 _resMgr.setRowPosition(position);
		 // Rank is the 1-based list position, so position 0 shows 1; it follows list order, not a
		 // data field.
		 txt_ul_da251t0i05_RANK.setText(Integer.toString(position + 1));
		 // The bracket holds PRMC_CD and is followed by CUST_NM, for example [P7]Name.
		 txt_ul_da251t0i05_CUST_CD.setText("[" + _resMgr.getRowAttributeToString("PRMC_CD") + "]" 
				 + _resMgr.getRowAttributeToString("CUST_NM"));
		 txt_ul_da251t0i05_SUM_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
		 txt_ul_da251t0i05_SUPP_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
		 txt_ul_da251t0i05_MARGIN_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("MARGIN_AMT")));
		 txt_ul_da251t0i05_MARGIN_RATE.setText(_resMgr.getRowAttributeToString("MARGIN_RATE"));
		 // The balance column is filled from PREDD_BAL, and the same key is summed in the footer.
		 txt_ul_da251t0i05_BAL_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PREDD_BAL")));		 
		 
		 // 하단 정보
		 TextView txt_ul_da251t0i05_RANK_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_RANK_summ);
		 TextView txt_ul_da251t0i05_CUST_CD_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_CUST_CD_summ);
		 TextView txt_ul_da251t0i05_SUM_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_SUM_AMT_summ);
		 TextView txt_ul_da251t0i05_SUPP_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_SUPP_AMT_summ);
		 TextView txt_ul_da251t0i05_MARGIN_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_MARGIN_AMT_summ);
		 TextView txt_ul_da251t0i05_MARGIN_RATE_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_MARGIN_RATE_summ);
		 TextView txt_ul_da251t0i05_BAL_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i05_BAL_AMT_summ);	
		 
		 // Only the final position gets the footer; with 3 rows that is position 2.
		 if(position == _resMgr.getRowCount() - 1){
			 txt_ul_da251t0i05_RANK_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i05_CUST_CD_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i05_SUM_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i05_SUPP_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i05_MARGIN_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i05_MARGIN_RATE_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i05_BAL_AMT_summ.setVisibility(View.VISIBLE);
			 
			 txt_ul_da251t0i05_SUM_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
			 txt_ul_da251t0i05_SUPP_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
			 txt_ul_da251t0i05_MARGIN_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("MARGIN_AMT")));
			 txt_ul_da251t0i05_BAL_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PREDD_BAL")));
			 
			 // A zero base blanks the rate instead of dividing by zero.
			 if(_resMgr.getSum("MARGIN_BASE") == 0) {
				 txt_ul_da251t0i05_MARGIN_RATE_summ.setText("");
			 } else {
				 // 이익률(%)을 소수 첫째 자리까지 표시
				 Long amt = _resMgr.getSum("MARGIN_AMT");
				 Long base = _resMgr.getSum("MARGIN_BASE");
				 // Both values become doubles before dividing so the ratio keeps its fraction;
				 // long division of 1239 by 10000 would give 0.
				 double rate = Double.valueOf(amt)/Double.valueOf(base);
				 // This adds half of the last kept step (0.001 of the ratio) in the direction of
				 // the sign: 1239/10000 becomes 0.1244, so the cut below yields 124.
				 rate += (rate < 0) ? -0.0005 : 0.0005;
				 // 0.1239 * 1000 = 123.9, which is cut to 123. intValue truncates toward zero, so
				 // a negative ratio takes a negative half-step.
				 int iRate = Double.valueOf(rate * 1000.0).intValue();
				 // Dividing by 10 turns tenths of a percent into a percent, so 124 becomes 12.4
				 // and -1239/10000 ends as -12.4; Double.toString prints a whole value as 12.0.
				 double dRate = Double.parseDouble("" + iRate) / 10.0;
				 Double dMargin = dRate;
				 txt_ul_da251t0i05_MARGIN_RATE_summ.setText(dMargin.toString());
			 }
		 }
		 else{
			 // Hiding is needed because a recycled view may come from the last row with its footer
			 // still visible.
			 txt_ul_da251t0i05_RANK_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i05_CUST_CD_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i05_SUM_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i05_SUPP_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i05_MARGIN_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i05_MARGIN_RATE_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i05_BAL_AMT_summ.setVisibility(View.GONE);
		 }
		 
		 return v;
	}

}
