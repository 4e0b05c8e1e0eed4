/*
 * Fills each ListView item from one row of a BonaJsonManager result and adds a grand-totals block
 * under the last item. The list asks getCount for its length and calls getView for each visible
 * position. getView moves the manager's shared row cursor to that position before reading columns,
 * so the cursor ends on whichever row was bound last. Quantities, amounts and unit prices go
 * through BonaNumberUtil.stringToStringComma, while names are shown as returned.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da422t0i01_item_adapter extends BaseAdapter {

	Activity _context; 
	/**
	 * Holds the result rows and a current-row cursor. Every read here goes through that cursor, so
	 * other code sharing this manager sees its position move.
	 */
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;
	
	public ul_da422t0i01_item_adapter(Activity context, BonaJsonManager resultManager) {
		super();
		_context = context;
		_resMgr = resultManager;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// The length comes straight from the manager, so with zero rows getView is never called
		// and no totals appear.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// Moving the shared cursor is a side effect of this call, so code that reads the manager
		// afterwards must set its own position first.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a row if the result is reordered.
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		
		// A recycled cv still shows the row it held before, which is why every text and every
		// visibility below is set again on each call.
		View itemLayout = cv;
		
		if(itemLayout == null){
			itemLayout = _inflater.inflate(R.layout.ul_da422t0i01_item, parent, false);
		}
		
		LinearLayout selectLayout = (LinearLayout)itemLayout.findViewById(R.id.lay_ul_adapter_da422t0i01);
		
		TextView remItmCd 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_ITM_CD);			
		TextView remBoxQty 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_BOX_QTY);		
		TextView remBotlQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_BOTL_QTY);		
		TextView remAmt 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_AMT);			
		TextView remPrchNm				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_PRCH_NM);		
		TextView remBoxUtpri 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_BOX_UTPRI);		
		TextView remBotlUtpri 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_BOTL_UTPRI);		
		TextView remDBoxUtpri 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_D_BOX_UTPRI);	
		TextView remDBotlUtpri			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_D_BOTL_UTPRI);	
		TextView remObtinQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_OBTIN_QTY);		
		TextView remDrkKndNm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_DRK_KND_NM);	
		TextView remSalClssTypNm 		= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_SAL_CLSS_TYP_NM);
		TextView remItmClssNm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_ITM_CLSS_NM);	
		TextView remUzFgNm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_UZ_FG_NM);		
		
		// This must run before the column reads, which all take the current row.
		_resMgr.setRowPosition(position);
		
		// The cell with the ITM_CD id receives the ITM_NM column.
		remItmCd.setText(_resMgr.getRowAttributeToString("ITM_NM"));
		remBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_BOX_QTY")));
		remBotlQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_BOTL_QTY")));
		remAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_AMT")));
		remPrchNm.setText(_resMgr.getRowAttributeToString("PRCH_NM"));
		remBoxUtpri.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_UTPRI")));
		remBotlUtpri.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_UTPRI")));
		remDBoxUtpri.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_BOX_UTPRI")));
		remDBotlUtpri.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_BOTL_UTPRI")));
		remObtinQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OBTIN_QTY")));
		remDrkKndNm.setText(_resMgr.getRowAttributeToString("DRK_KND_NM"));
		remSalClssTypNm.setText(_resMgr.getRowAttributeToString("SAL_CLSS_TYP_NM"));
		remItmClssNm.setText(_resMgr.getRowAttributeToString("ITM_CLSS_NM"));
		remUzFgNm.setText(_resMgr.getRowAttributeToString("UZ_FG_NM"));
		
		TextView remItmCd_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_ITM_CD_daysumm);			
		TextView remBoxQty_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_BOX_QTY_daysumm);		
		TextView remBotlQty_daysumm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_BOTL_QTY_daysumm);		
		TextView remAmt_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i01_REM_AMT_daysumm);			

		
		// the totals row is shown only under the last item
		if(position == _resMgr.getRowCount()-1){
			// Only the index getRowCount()-1 matches, so with a single row, position 0 gets the
			// totals as well.
			remItmCd_daysumm.setVisibility(View.VISIBLE);
			remBoxQty_daysumm.setVisibility(View.VISIBLE);
			remBotlQty_daysumm.setVisibility(View.VISIBLE);
			remAmt_daysumm.setVisibility(View.VISIBLE);

			// Each total is a getSum over all rows of the result, recomputed whenever the last
			// item is bound. The item cell is made visible but given no text here.
			remBoxQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_BOX_QTY")));
			remBotlQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_BOTL_QTY")));
			remAmt_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_AMT")));

		}else{
			// Hiding is needed on every other row because a recycled view that last showed the
			// final item would keep its totals visible mid-list.
			remItmCd_daysumm.setVisibility(View.GONE);
			remBoxQty_daysumm.setVisibility(View.GONE);
			remBotlQty_daysumm.setVisibility(View.GONE);
			remAmt_daysumm.setVisibility(View.GONE);
			
		}

		
		
		return itemLayout;
	}

}
