/*
 * Shows purchase-customer rows from a BonaJsonManager as list items built from the
 * ul_cd_prchcust_itm layout. Each getItem and getView call moves the manager's shared row cursor
 * to the requested position before reading, and leaves the cursor on that row afterwards. A
 * recycled view is reused as passed in, and all three text fields are rewritten on each bind.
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

public class ul_cd_prchcust_item_adapter extends BaseAdapter {

	//Purchase customer data
	BonaJsonManager	_jsonMgr;
	
	Activity _context;
	LayoutInflater _inflater;
	
	public ul_cd_prchcust_item_adapter(Activity context,BonaJsonManager m_jsonMgr) {
		_context = context;
		_jsonMgr = m_jsonMgr;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return _jsonMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		_jsonMgr.setRowPosition(position);
		return _jsonMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = _inflater.inflate(R.layout.ul_cd_prchcust_itm, parent, false);
		}
		
		// Item
		TextView tv_CustCd = (TextView)convertView.findViewById(R.id.ul_cd_prchcust_CUST_CD);
		TextView tv_ReprNm = (TextView)convertView.findViewById(R.id.ul_cd_prchcust_REPR_NM); 
		TextView tv_CustStat = (TextView)convertView.findViewById(R.id.ul_cd_prchcust_CUST_STAT); 
		
		// The cursor must be set before the three reads below, because getRowAttribute takes its
		// value from whatever row the cursor points at.
		_jsonMgr.setRowPosition(position);
		tv_CustCd.setText("[" + _jsonMgr.getRowAttribute("CUST_CD") + "]" + _jsonMgr.getRowAttribute("CUST_NM"));
		tv_ReprNm.setText(_jsonMgr.getRowAttribute("REPR_NM").toString());
		// Status name and industry type are joined with a slash, so A and B give "A/B".
		tv_CustStat.setText(_jsonMgr.getRowAttribute("CUST_STAT_NM") + "/" + _jsonMgr.getRowAttribute("INDSTYP")); // 상태
		return convertView;
	}

}
