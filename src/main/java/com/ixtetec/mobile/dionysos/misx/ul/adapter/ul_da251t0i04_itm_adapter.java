/*
 * Binds one list row per record held by a BonaJsonManager, showing an item code and name,
 * quantities, amounts and a margin rate. getCount, getItem and getView all read the same manager.
 * getItem and getView both move its row position before reading, so that position is shared state
 * that every bind changes. The last row also shows a footer of column totals taken from getSum.
 * Every other row hides that footer so that recycled views do not keep it.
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

public class ul_da251t0i04_itm_adapter extends BaseAdapter{
	
	/**
	 * The adapter keeps references only and reads rows live at each call, so it holds no row data
	 * of its own.
	 */
	Activity _context = null;
	BonaJsonManager _resMgr = null;
	LayoutInflater _inflater = null;
	public ul_da251t0i04_itm_adapter(Activity context, BonaJsonManager resMgr){
		_context = context;
		_resMgr = resMgr;
		// The inflater is fetched once here and reused for every newly inflated row view.
		_inflater = (LayoutInflater)_context.getSystemService(_context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// With zero rows the list is empty, and getView is then not called for any position.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// This moves the manager's shared row position as a side effect, so later reads that skip
		// setRowPosition see this row.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are reordered or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View v = null;
		 // A recycled view is reused when the list supplies one; inflating with attachToRoot false
		 // lets the list attach the view itself.
		 if(convertView == null) {
			 v = _inflater.inflate( R.layout.ul_da251t0i04_01_itm, parent, false);
		 }
		 else {
		 	v = convertView;
		 }
		 
		 // These lookups run on every bind because no holder caches the views.
		 TextView txt_ul_da251t0i04_ITM_CD = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_ITM_CD);
		 TextView txt_ul_da251t0i04_BOX_QTY = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_BOX_QTY);
		 TextView txt_ul_da251t0i04_BOTL_QTY = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_BOTL_QTY);
		 TextView txt_ul_da251t0i04_SUM_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_SUM_AMT);
		 TextView txt_ul_da251t0i04_SUPP_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_SUPP_AMT);
		 TextView txt_ul_da251t0i04_PRMC_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_PRMC_AMT);
		 TextView txt_ul_da251t0i04_MARGN_AMT = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_MARGN_AMT);
		 TextView txt_ul_da251t0i04_MARGN_RATE = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_MARGN_RATE);
		 
		 // This must come before the attribute reads below, which take their values from the
		 // manager's current row.
		 _resMgr.setRowPosition(position);
		 // The code is wrapped in brackets ahead of the name, so code A1 and name X give [A1]X.
		 txt_ul_da251t0i04_ITM_CD.setText("[" + _resMgr.getRowAttributeToString("ITM_CD") + "]" 
				 + _resMgr.getRowAttributeToString("ITM_NM"));
		 txt_ul_da251t0i04_BOX_QTY.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY")));
		 txt_ul_da251t0i04_BOTL_QTY.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY")));
		 txt_ul_da251t0i04_SUM_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
		 txt_ul_da251t0i04_SUPP_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
		 txt_ul_da251t0i04_PRMC_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRMC_AMT")));
		 txt_ul_da251t0i04_MARGN_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("MARGN_AMT")));
		 // The rate is shown as it is read, without the number formatting used for the other
		 // columns.
		 txt_ul_da251t0i04_MARGN_RATE.setText(_resMgr.getRowAttributeToString("MARGN_RATE"));
		 
		 // 하단 정보
		 TextView txt_ul_da251t0i04_ITM_CD_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_ITM_CD_summ);
		 TextView txt_ul_da251t0i04_BOX_QTY_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_BOX_QTY_summ);
		 TextView txt_ul_da251t0i04_BOTL_QTY_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_BOTL_QTY_summ);
		 TextView txt_ul_da251t0i04_SUM_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_SUM_AMT_summ);
		 TextView txt_ul_da251t0i04_SUPP_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_SUPP_AMT_summ);
		 TextView txt_ul_da251t0i04_PRMC_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_PRMC_AMT_summ);
		 TextView txt_ul_da251t0i04_MARGN_AMT_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_MARGN_AMT_summ);
		 TextView txt_ul_da251t0i04_MARGN_RATE_summ = (TextView) v.findViewById(R.id.txt_ul_da251t0i04_MARGN_RATE_summ);
		
		 
		 // Only the final position gets the totals footer; with 5 rows that is position 4.
		 if(position == _resMgr.getRowCount() - 1){
			 txt_ul_da251t0i04_ITM_CD_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_BOX_QTY_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_BOTL_QTY_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_SUM_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_SUPP_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_PRMC_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_MARGN_AMT_summ.setVisibility(View.VISIBLE);
			 txt_ul_da251t0i04_MARGN_RATE_summ.setVisibility(View.VISIBLE);
			 
			 txt_ul_da251t0i04_ITM_CD_summ.setText("합계");
			 // Footer values are sums over the whole column from getSum, formatted by
			 // longToStringComma, not values from the row being bound.
			 txt_ul_da251t0i04_BOX_QTY_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY")));
			 txt_ul_da251t0i04_BOTL_QTY_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY")));
			 txt_ul_da251t0i04_SUM_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
			 txt_ul_da251t0i04_SUPP_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
			 txt_ul_da251t0i04_PRMC_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PRMC_AMT")));
			 txt_ul_da251t0i04_MARGN_AMT_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("MARGN_AMT")));	
		 }
		 else{
			 // Hiding is needed because a recycled view may come from the last row with its footer
			 // still visible.
			 txt_ul_da251t0i04_ITM_CD_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_BOX_QTY_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_BOTL_QTY_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_SUM_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_SUPP_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_PRMC_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_MARGN_AMT_summ.setVisibility(View.GONE);
			 txt_ul_da251t0i04_MARGN_RATE_summ.setVisibility(View.GONE);
		 }
		 
		 return v;
	}

}
