/*
 * Fills each ListView item from one row of a BonaJsonManager result, showing the item name and ten
 * quantity columns, and adds a totals block under the last item. The ten columns form five
 * prefixes (PRE, I, O, S, REM), each with a BOX and a BOTL value, and each is read as text and
 * passed through BonaNumberUtil.stringToStringComma. getView moves the manager's shared cursor to
 * the bound position before reading. The totals come from getSum over the whole result, one sum
 * per column.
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

public class ul_da422t0i02_item_adapter extends BaseAdapter {

	Activity _context; 
	/**
	 * Shared result rows plus a current-row cursor. Both getItem and getView move it, so whoever
	 * reads the manager next must reposition it.
	 */
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;
	
	public ul_da422t0i02_item_adapter(Activity context, BonaJsonManager resultManager) {
		super();
		_context = context;
		_resMgr = resultManager;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// With zero rows the list calls no getView, so the totals block never appears for an empty
		// result.
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row at position by moving the cursor there first and leaving it there.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable across a changed or reordered result.
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		
		// cv is either null or a previously used item view. Because a recycled one still holds old
		// text and visibility, both are rewritten below.
		View itemLayout = cv;
		
		if(itemLayout == null){
			// attachToRoot is false, so the parent's layout params are applied while the ListView
			// adds the view itself.
			itemLayout = _inflater.inflate(R.layout.ul_da422t0i02_item, parent, false);
		}
		
		LinearLayout selectLayout = (LinearLayout)itemLayout.findViewById(R.id.lay_ul_adapter_da422t0i02);
		TextView remItmCd 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_ITM_CD);			
		TextView remPreBoxQty 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_PRE_BOX_QTY);		
		TextView remPreBotlQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_PRE_BOTL_QTY);		
		TextView remIBoxQty 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_I_BOX_QTY);			
		TextView remIBotlQty 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_I_BOTL_QTY);		
		TextView remOBoxQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_O_BOX_QTY);		
		TextView remOBotlQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_O_BOTL_QTY);		
		TextView remSBoxQty				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_S_BOX_QTY);		
		TextView remSBotlQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_S_BOTL_QTY);		
		TextView remRemBoxQty 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_REM_BOX_QTY);			
		TextView remRemBotlQty 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_REM_BOTL_QTY);		
		
		
		// This has to come before the reads below. Otherwise they would return whatever row the
		// cursor was last left on, such as the one from a previous getView or getItem.
		_resMgr.setRowPosition(position);


		// The cell with the ITM_CD id shows the ITM_NM column.
		remItmCd.setText(_resMgr.getRowAttributeToString("ITM_NM"));
		// Each line below uses the same name for its view id suffix and its data key; for example,
		// the view ending PRE_BOX_QTY shows column PRE_BOX_QTY.
		remPreBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_BOX_QTY")));
		remPreBotlQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_BOTL_QTY")));
		remIBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_BOX_QTY")));
		remIBotlQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_BOTL_QTY")));
		remOBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_BOX_QTY")));
		remOBotlQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_BOTL_QTY")));
		remSBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("S_BOX_QTY")));
		remSBotlQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("S_BOTL_QTY")));
		remRemBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_BOX_QTY")));
		remRemBotlQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_BOTL_QTY")));
		
		// Every item view holds its own totals row, looked up on each call so it can be shown or
		// hidden for this position.
		TextView remItmCd_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_ITM_CD_daysumm);			
		TextView remPreBoxQty_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_PRE_BOX_QTY_daysumm);		
		TextView remPreBotlQty_daysumm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_PRE_BOTL_QTY_daysumm);		
		TextView remIBoxQty_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_I_BOX_QTY_daysumm);			
		TextView remIBotlQty_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_I_BOTL_QTY_daysumm);		
		TextView remOBoxQty_daysumm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_O_BOX_QTY_daysumm);		
		TextView remOBotlQty_daysumm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_O_BOTL_QTY_daysumm);		
		TextView remSBoxQty_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_S_BOX_QTY_daysumm);		
		TextView remSBotlQty_daysumm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_S_BOTL_QTY_daysumm);		
		TextView remRemBoxQty_daysumm 			= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_REM_BOX_QTY_daysumm);			
		TextView remRemBotlQty_daysumm 				= (TextView)itemLayout.findViewById(R.id.txt_ul_da422t0i02_REM_BOTL_QTY_daysumm);		
		
		// the totals row is shown only under the last item
		if(position == _resMgr.getRowCount()-1){
			
			// This matches only when position equals getRowCount()-1, so a one-row result shows
			// its row and the totals in the same item.
			remItmCd_daysumm.setVisibility(View.VISIBLE);
			remPreBoxQty_daysumm.setVisibility(View.VISIBLE);
			remPreBotlQty_daysumm.setVisibility(View.VISIBLE);
			remIBoxQty_daysumm.setVisibility(View.VISIBLE);
			remIBotlQty_daysumm.setVisibility(View.VISIBLE);
			remOBoxQty_daysumm.setVisibility(View.VISIBLE);
			remOBotlQty_daysumm.setVisibility(View.VISIBLE);
			remSBoxQty_daysumm.setVisibility(View.VISIBLE);
			remSBotlQty_daysumm.setVisibility(View.VISIBLE);
			remRemBoxQty_daysumm.setVisibility(View.VISIBLE);
			remRemBotlQty_daysumm.setVisibility(View.VISIBLE);

			// Each getSum runs over the full result, not just the visible items, and is recomputed
			// each time the last item is bound. The item name total cell is shown but given no
			// text here.
			remPreBoxQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PRE_BOX_QTY")));
			remPreBotlQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PRE_BOTL_QTY")));
			remIBoxQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("I_BOX_QTY")));
			remIBotlQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("I_BOTL_QTY")));
			remOBoxQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("O_BOX_QTY")));
			remOBotlQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("O_BOTL_QTY")));
			remSBoxQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("S_BOX_QTY")));
			remSBotlQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("S_BOTL_QTY")));
			remRemBoxQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_BOX_QTY")));
			remRemBotlQty_daysumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("REM_BOTL_QTY")));

		}else{
			
			// Hiding is required on every other row, since a recycled view that last held the
			// final item would otherwise keep its totals visible in the middle of the list.
			remItmCd_daysumm.setVisibility(View.GONE);
			remPreBoxQty_daysumm.setVisibility(View.GONE);
			remPreBotlQty_daysumm.setVisibility(View.GONE);
			remIBoxQty_daysumm.setVisibility(View.GONE);
			remIBotlQty_daysumm.setVisibility(View.GONE);
			remOBoxQty_daysumm.setVisibility(View.GONE);
			remOBotlQty_daysumm.setVisibility(View.GONE);
			remSBoxQty_daysumm.setVisibility(View.GONE);
			remSBotlQty_daysumm.setVisibility(View.GONE);
			remRemBoxQty_daysumm.setVisibility(View.GONE);
			remRemBotlQty_daysumm.setVisibility(View.GONE);
			
		}
		
		return itemLayout;
	}

}
