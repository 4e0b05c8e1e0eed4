/*
 * Fills each ListView item from one row of a BonaJsonManager result and adds a totals block under
 * the last item. The asset code and name are printed only on the first of consecutive rows that
 * share an ASS_CD. To decide that, getView reads the previous row's ASS_CD, then moves the
 * manager's shared cursor to the bound row before reading its columns, so the order of the two
 * setRowPosition calls matters. Totals give the row count and getSum of QTY and AMT over the whole
 * result.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da610t0i02_itm_adapter extends BaseAdapter {

	Activity _context; 
	/**
	 * Shared result rows and current-row cursor, moved by getItem and by both cursor moves in
	 * getView.
	 */
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;
	
	public ul_da610t0i02_itm_adapter(Activity context, BonaJsonManager resultManager) {
		super();
		_context = context;
		_resMgr = resultManager;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
	public long getItemId(int position) {
		// Position is used as the id, so ids shift when rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		
		// A recycled cv keeps old text and visibility, so both are rewritten below, including the
		// blanked code and name.
		View itemLayout = cv;
		
		if(itemLayout == null){
			itemLayout = _inflater.inflate(R.layout.ul_da610t0i02_01_itm, parent, false);
		}
		
		TextView assCd 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_ASS_CD);		
		TextView assNm 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_ASS_NM);		
		TextView dt 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_DT);			
		TextView chgNm 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_CHG_NM);		
		TextView qty 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_QTY);		
		TextView amt 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_AMT);		
		TextView clssNm 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_CLSS_NM);	
		TextView sn 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_SN);		
		TextView descr 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_DESCR);		
		
		// This keeps its initial value for position 0, where no previous row exists.
		String preAssCd = "";
		
		if(position!=0){
			// Reads the row above only to compare asset codes. The cursor is moved back before any
			// of this row's columns are read.
			_resMgr.setRowPosition(position-1);
			preAssCd = _resMgr.getRowAttributeToString("ASS_CD");
		}
		
		_resMgr.setRowPosition(position);

		dt.setText(BonaDateUtil.stringToFormatDate(_resMgr.getRowAttributeToString("DT")));

		// the asset code and name are shown only on the first row of each asset
		if(_resMgr.getRowAttributeToString("ASS_CD").equals(preAssCd)){
			// With ASS_CD values A, A, B, rows 0 and 2 show [A] and [B] while row 1 is blanked.
			// Only adjacent rows are grouped, so a code shows again if it recurs after a different
			// one.
			assCd.setText("");
			assNm.setText("");
		}else{
			assCd.setText("["+_resMgr.getRowAttributeToString("ASS_CD")+"]");
			assNm.setText(_resMgr.getRowAttributeToString("ASS_NM"));
		}
		
		chgNm.setText(_resMgr.getRowAttributeToString("CHG_NM"));
		amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("AMT")));
		qty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("QTY")));
		clssNm.setText(_resMgr.getRowAttributeToString("CLSS_NM"));
		sn.setText(_resMgr.getRowAttributeToString("SN_NO"));
		descr.setText(_resMgr.getRowAttributeToString("DESCR"));
		
		TextView assNm_summ 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_ASS_NM_summ);		
		TextView dt_summ 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_DT_summ);		
		TextView chgNm_summ 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_CHG_NM_summ);		
		TextView qty_summ 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_QTY_summ);		
		TextView amt_summ 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_AMT_summ);		
		TextView clssNm_summ 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_CLSS_NM_summ);	
		TextView descr_summ 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i02_DESCR_summ);		
		
		// the totals row is shown only under the last item
		if(position == _resMgr.getRowCount()-1){
			
			assNm_summ.setVisibility(View.VISIBLE);
			dt_summ.setVisibility(View.VISIBLE);
			chgNm_summ.setVisibility(View.VISIBLE);
			qty_summ.setVisibility(View.VISIBLE);
			amt_summ.setVisibility(View.VISIBLE);
			clssNm_summ.setVisibility(View.VISIBLE);
			descr_summ.setVisibility(View.VISIBLE);

			// The count is concatenated unformatted, so three rows give 3건, unlike the QTY and AMT
			// sums, which go through longToStringComma.
			dt_summ.setText(_resMgr.getRowCount()+"건");
			qty_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("QTY")));
			amt_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("AMT")));
		}else{
			
			// Hiding on every other row keeps a recycled view that last showed the final item from
			// carrying its totals into the middle of the list.
			assNm_summ.setVisibility(View.GONE);
			dt_summ.setVisibility(View.GONE);
			chgNm_summ.setVisibility(View.GONE);
			qty_summ.setVisibility(View.GONE);
			amt_summ.setVisibility(View.GONE);
			clssNm_summ.setVisibility(View.GONE);
			descr_summ.setVisibility(View.GONE);
			
		}
		
		return itemLayout;
	}

}
