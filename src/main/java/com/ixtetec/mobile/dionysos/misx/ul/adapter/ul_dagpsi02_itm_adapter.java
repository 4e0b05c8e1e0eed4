/*
 * Shows each row of a BonaJsonManager result as one list item with a status icon, an address and a
 * receive time. getView moves the manager's shared row cursor to the item's position before
 * reading TERM_STATUS, ADDRESS and RECV_DTTM, and getItem moves the same cursor.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;

public class ul_dagpsi02_itm_adapter extends BaseAdapter {
	
	Activity _context;
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;
	
	public ul_dagpsi02_itm_adapter(Activity context, BonaJsonManager resMgr)
	{
		this._context = context;
		this._resMgr = resMgr;
		this._inflater = (LayoutInflater) context.getSystemService(this._context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// Side effect: leaves the shared cursor on position.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if(convertView == null)
		{
			convertView = this._inflater.inflate(R.layout.ul_dagpsi02_itm, parent, false); 			
		}

		ImageView img_pwr_on = (ImageView)convertView.findViewById(R.id.ul_dagpsi02_STATS);
		TextView txtview_addr = (TextView)convertView.findViewById(R.id.ul_dagpsi02_ADDR);
		TextView txtview_time = (TextView)convertView.findViewById(R.id.ul_dagpsi02_TIME);
		
		// Must come before the reads below, which return values for whichever row the cursor is
		// on.
		_resMgr.setRowPosition(position);
		
		// Only the exact string "11" selects gps_on; any other value, including an empty one,
		// selects gps_off. Both branches set an image, so a recycled view never keeps the previous
		// row's icon.
		if(_resMgr.getRowAttributeToString("TERM_STATUS").equals("11"))
		{
			img_pwr_on.setImageResource(R.drawable.gps_on);
		}
		else
		{
			img_pwr_on.setImageResource(R.drawable.gps_off);
		}
			
		txtview_addr.setText(_resMgr.getRowAttributeToString("ADDRESS"));
		txtview_time.setText(_resMgr.getRowAttributeToString("RECV_DTTM"));
		
		return convertView;
	}

}
