/*
 * Shows each row of a BonaJsonManager result as an item with customer code and name, the
 * SAL_CHRG_NM value and a labelled REM_AMT amount. getView moves the shared row cursor to position
 * and reads raw attribute objects with getRowAttribute, converting them to text itself; getItem
 * also moves the cursor.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class ul_loan_itm2_adapter extends BaseAdapter {

	Activity _context;
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;
	
	public ul_loan_itm2_adapter(Activity context, BonaJsonManager  resMgr )
	{
		this._context = context;
		this._resMgr = resMgr;
		this._inflater = (LayoutInflater)context.getSystemService(this._context.LAYOUT_INFLATER_SERVICE);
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
			convertView = this._inflater.inflate(R.layout.ul_loan_itm2, parent, false);
		}
		
		TextView txt_view_cust_cd = (TextView)convertView.findViewById(R.id.txt_ul_loan_itm2_CUST_CD);
		TextView txt_view_rem_amt = (TextView)convertView.findViewById(R.id.txt_ul_loan_itm2_REM_AMT);
		TextView txt_view_sal_chrg_cd = (TextView)convertView.findViewById(R.id.txt_ul_loan_itm2_SAL_CHRG_CD);
		
		// Must come before the attribute reads below, which follow the cursor.
		_resMgr.setRowPosition(position);
	
		// String concatenation turns the attribute objects into text, so code 100 with name X
		// gives "[100]X".
		txt_view_cust_cd.setText("[" + _resMgr.getRowAttribute("CUST_CD") + "]" + _resMgr.getRowAttribute("CUST_NM"));
		txt_view_sal_chrg_cd.setText(_resMgr.getRowAttribute("SAL_CHRG_NM").toString());
		// The amount takes the path text, toInteger, Long.toString, addComma, so a whole-number
		// form with digit grouping follows the fixed label prefix.
		txt_view_rem_amt.setText("총 연체금 : " + BonaStringUtil.addComma(Long.toString(BonaNumberUtil.toInteger(_resMgr.getRowAttribute("REM_AMT").toString()))));
		
		return convertView;
	}

	
}
