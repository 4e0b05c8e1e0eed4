/*
 * Binds the rows held by a BonaJsonManager to list items, one inflated ul_cd_lenditmlist_itm
 * layout per row. getCount reports the manager's row count. Both getItem and getView first move
 * the manager's shared row cursor with setRowPosition and then read from it. Any other code
 * reading the manager afterwards therefore finds the cursor on the last position these methods
 * used.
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

public class ul_cd_lenditmlist_adapter extends BaseAdapter {

	//LendandItem data
	BonaJsonManager	_resMgr;
	
	Activity	_context;
	LayoutInflater _inflater;
	
	public ul_cd_lenditmlist_adapter(Activity context,BonaJsonManager arData) {
		_context = context;
		_resMgr = arData;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = _inflater.inflate(R.layout.ul_cd_lenditmlist_itm, parent, false);
		}
		
		// Item
		TextView tv_MgmtAssCd = (TextView)convertView.findViewById(R.id.txt_ul_cd_lenditmlist_MGMT_ASS_CD);
		TextView tv_SaleDt = (TextView)convertView.findViewById(R.id.txt_ul_cd_lenditmlist_SALE_DT);
		TextView tv_Qty = (TextView)convertView.findViewById(R.id.txt_ul_cd_lenditmlist_QTY);
		
		// Item display
		_resMgr.setRowPosition(position);
		// Joins MGMT_ASS_CD in brackets with LEND_LIST, so code A1 and list text X give "[A1]X";
		// the other two fields get fixed text prefixes.
		tv_MgmtAssCd.setText("[" + _resMgr.getRowAttribute("MGMT_ASS_CD") + "]" + _resMgr.getRowAttribute("LEND_LIST"));
		tv_SaleDt.setText(" 등록일자 : " + _resMgr.getRowAttribute("SALE_DT"));
		tv_Qty.setText("수량 : " + _resMgr.getRowAttribute("QTY"));
		
		return convertView;
	}

}
