/*
 * Fills each ListView item from one row of a BonaJsonManager result, with a date, a bracketed
 * code, a name, an amount and text columns, and adds a totals block under the last item. getView
 * sets the manager's shared cursor to the bound position before reading. The totals give the row
 * count and the sum of AMT over the whole result.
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

public class ul_da610t0i01_itm_adapter extends BaseAdapter {

	Activity _context; 
	/**
	 * Result rows and a shared current-row cursor, which both getItem and getView move.
	 */
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;
	
	public ul_da610t0i01_itm_adapter(Activity context, BonaJsonManager resultManager) {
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
		// Leaves the cursor at position after returning that row.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes if rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		
		// A recycled cv keeps old text and visibility, so everything below is set again on each
		// call.
		View itemLayout = cv;
		
		if(itemLayout == null){
			itemLayout = _inflater.inflate(R.layout.ul_da610t0i01_01_itm, parent, false);
		}
		
		TextView dt 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_DT);			
		TextView assCd 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_ASS_CD);		
		TextView assNm 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_ASS_NM);		
		TextView amt 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_AMT);		
		TextView clssNm 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_CLSS_NM);	
		TextView sn 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_SN);		
		TextView descr 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_DESCR);		
		
		// This must come before the column reads, which use the current row.
		_resMgr.setRowPosition(position);

		// DT is passed as read to BonaDateUtil.stringToFormatDate for display.
		dt.setText(BonaDateUtil.stringToFormatDate(_resMgr.getRowAttributeToString("DT")));
		// The code is wrapped in brackets, so a code X1 displays as [X1].
		assCd.setText("["+_resMgr.getRowAttributeToString("ASS_CD")+"]");
		assNm.setText(_resMgr.getRowAttributeToString("ASS_NM"));
		amt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("AMT")));
		clssNm.setText(_resMgr.getRowAttributeToString("CLSS_NM"));
		descr.setText(_resMgr.getRowAttributeToString("DESCR"));
		// The SN view shows the SN_NO column.
		sn.setText(_resMgr.getRowAttributeToString("SN_NO"));
		
		TextView dt_summ		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_DT_summ);		
		TextView assNm_summ 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_ASS_NM_summ);	
		TextView amt_summ 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_AMT_summ);		
		TextView clssNm_summ	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_CLSS_NM_summ);		
		TextView descr_summ 	= (TextView)itemLayout.findViewById(R.id.txt_ul_da610t0i01_DESCR_summ);		
		
		// the totals row is shown only under the last item
		if(position == _resMgr.getRowCount()-1){
			dt_summ.setVisibility(View.VISIBLE);
			assNm_summ.setVisibility(View.VISIBLE);
			amt_summ.setVisibility(View.VISIBLE);
			clssNm_summ.setVisibility(View.VISIBLE);
			descr_summ.setVisibility(View.VISIBLE);

			// The name cell holds the row count, formatted by longToStringComma and followed by 건,
			// while the amount cell holds getSum of AMT over every row.
			assNm_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getRowCount())+"건");
			amt_summ.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("AMT")));
		}else{
			// Hiding on every other row stops a recycled view that last showed the final item from
			// keeping its totals mid-list.
			dt_summ.setVisibility(View.GONE);
			assNm_summ.setVisibility(View.GONE);
			amt_summ.setVisibility(View.GONE);
			clssNm_summ.setVisibility(View.GONE);
			descr_summ.setVisibility(View.GONE);
			
		}
		
		return itemLayout;
	}

}
