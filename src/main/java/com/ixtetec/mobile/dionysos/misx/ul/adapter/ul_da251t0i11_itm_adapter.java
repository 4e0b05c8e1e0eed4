/*
 * Lists one row per record in a BonaJsonManager, each showing a bracketed code and name, several
 * amounts, a balance, a margin amount and a margin rate. Binding a row moves the manager's shared
 * row position first, and getItem does the same, so that position reflects whichever call ran
 * last. The last row also shows a totals footer made of summed columns and a total label. Its
 * margin rate is recomputed from the summed MARGIN_AMT over the summed MARGIN_BASE and rounded
 * half away from zero to one decimal place. Every other row hides the footer.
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

public class ul_da251t0i11_itm_adapter  extends BaseAdapter{

		/**
		 * The adapter keeps references only and reads the manager's rows live at each call.
		 */
		Activity _context = null;
		BonaJsonManager _resMgr = null;
		LayoutInflater _inflater = null;
		public ul_da251t0i11_itm_adapter(Activity context, BonaJsonManager resMgr){
			_context = context;
			_resMgr = resMgr;
			// The inflater is fetched once from the Activity and reused for each new row view.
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
			// The position doubles as the id, so ids are not stable across data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 View v = null;
			 // A recycled view is reused when given; otherwise a new one is inflated and left for
			 // the list to attach.
			 if(convertView == null) {
				 v = _inflater.inflate( R.layout.ul_da251t0i11_01_itm, parent, false);
			 }
			 else {
			 	v = convertView;
			 }
			 
			 // These lookups run on every bind because no holder caches the views.
			 TextView txt_ul_da251t0i11_SAL_CHRG_CD = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_SAL_CHRG_CD);
			 TextView txt_ul_da251t0i11_TOT_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_TOT_AMT);
			 TextView txt_ul_da251t0i11_SUPP_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_SUPP_AMT);
			 TextView txt_ul_da251t0i11_SUM_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_SUM_AMT);
			 TextView txt_ul_da251t0i11_DEPOSIT_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_DEPOSIT_AMT);
			 TextView txt_ul_da251t0i11_PERDD_BAL = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_PERDD_BAL);
			 TextView txt_ul_da251t0i11_MARGIN_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_MARGIN_AMT);
			 TextView txt_ul_da251t0i11_MARGIN_RATE = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_MARGIN_RATE);
			 
			 // This must come before the reads below, which take their values from the manager's
			 // current row.
			 _resMgr.setRowPosition(position);
			 // This uses getRowAttribute rather than the ToString variant; string concatenation
			 // turns whatever it returns into text, giving forms such as [S01]Name.
			 txt_ul_da251t0i11_SAL_CHRG_CD.setText("[" + _resMgr.getRowAttribute("SAL_CHRG_CD") + "]" 
					 + _resMgr.getRowAttribute("SAL_CHRG_NM"));
			 txt_ul_da251t0i11_TOT_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));
			 txt_ul_da251t0i11_SUPP_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
			 txt_ul_da251t0i11_SUM_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
			 txt_ul_da251t0i11_DEPOSIT_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DEPOSIT_AMT")));
			 // The balance column reads PERDD_BAL, and the footer sums the same key.
			 txt_ul_da251t0i11_PERDD_BAL.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PERDD_BAL")));
			 txt_ul_da251t0i11_MARGIN_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("MARGIN_AMT")));
			 // The rate is shown as read, without the number formatting applied to the amount
			 // columns.
			 txt_ul_da251t0i11_MARGIN_RATE.setText(_resMgr.getRowAttributeToString("MARGIN_RATE"));
			 
			 // 하단 정보
			 TextView txt_ul_da251t0i11_SAL_CHRG_CD_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_SAL_CHRG_CD_summ);
			 TextView txt_ul_da251t0i11_TOT_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_TOT_AMT_summ);
			 TextView txt_ul_da251t0i11_SUPP_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_SUPP_AMT_summ);
			 TextView txt_ul_da251t0i11_SUM_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_SUM_AMT_summ);
			 TextView txt_ul_da251t0i11_DEPOSIT_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_DEPOSIT_AMT_summ);
			 TextView txt_ul_da251t0i11_PERDD_BAL_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_PERDD_BAL_summ);
			 TextView txt_ul_da251t0i11_MARGIN_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_MARGIN_AMT_summ);
			 TextView txt_ul_da251t0i11_MARGIN_RATE_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i11_MARGIN_RATE_summ);
			 
			 // Only the final position gets the footer; with 4 rows that is position 3.
			 if(position == _resMgr.getRowCount() - 1){
				 txt_ul_da251t0i11_SAL_CHRG_CD_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_TOT_AMT_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_SUPP_AMT_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_SUM_AMT_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_DEPOSIT_AMT_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_PERDD_BAL_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_MARGIN_AMT_summ.setVisibility(View.VISIBLE);
				 txt_ul_da251t0i11_MARGIN_RATE_summ.setVisibility(View.VISIBLE);
				 
				 // The footer's first column carries the total label in place of a code and name.
				 txt_ul_da251t0i11_SAL_CHRG_CD_summ.setText("합계");
				 txt_ul_da251t0i11_TOT_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT")));
				 txt_ul_da251t0i11_SUPP_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
				 txt_ul_da251t0i11_SUM_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
				 txt_ul_da251t0i11_DEPOSIT_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("DEPOSIT_AMT")));
				 txt_ul_da251t0i11_PERDD_BAL_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PERDD_BAL")));
				 txt_ul_da251t0i11_MARGIN_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("MARGIN_AMT")));
				 
				 // Both sums are printed to standard output on every bind of the last row.
				 System.out.println("MARGIN_AMT : " + _resMgr.getSum("MARGIN_AMT"));
				 System.out.println("MARGIN_BASE : " + _resMgr.getSum("MARGIN_BASE"));
				 // A zero base blanks the rate instead of dividing by zero.
				 if(_resMgr.getSum("MARGIN_BASE") == 0) {
					 txt_ul_da251t0i11_MARGIN_RATE_summ.setText("");
				 } else {
					 // 이익률(%)을 소수 첫째 자리까지 표시
					 Long amt = _resMgr.getSum("MARGIN_AMT");
					 Long base = _resMgr.getSum("MARGIN_BASE");
					 // Both values become doubles before dividing so the fraction survives; long
					 // division of 1239 by 10000 would give 0.
					 double rate = Double.valueOf(amt)/Double.valueOf(base);
					 // This adds half of the last kept step (0.001 of the ratio) toward the sign:
					 // 1239/10000 becomes 0.1244, which is then cut to 124.
					 rate += (rate < 0) ? -0.0005 : 0.0005;
					 // 0.1239 * 1000 = 123.9, which is cut to 123. intValue truncates toward zero,
					 // so a negative ratio takes a negative half-step.
					 int iRate = Double.valueOf(rate * 1000.0).intValue();
					 // Dividing by 10 turns tenths of a percent into a percent, so 124 becomes
					 // 12.4 and -1239/10000 ends as -12.4; Double.toString prints a whole value as
					 // 12.0.
					 double dRate = Double.parseDouble("" + iRate) / 10.0;
					 Double dMargin = dRate;
					 txt_ul_da251t0i11_MARGIN_RATE_summ.setText(dMargin.toString());
				 }
				 
			 }
			 else{
				 // Hiding is needed because a recycled view may come from the last row with its
				 // footer still visible.
				 txt_ul_da251t0i11_SAL_CHRG_CD_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_TOT_AMT_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_SUPP_AMT_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_SUM_AMT_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_DEPOSIT_AMT_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_PERDD_BAL_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_MARGIN_AMT_summ.setVisibility(View.GONE);
				 txt_ul_da251t0i11_MARGIN_RATE_summ.setVisibility(View.GONE);
			 }
			 
			 return v;
		}
	

}
