/*
 * Lists customers with an amount from a BonaJsonManager whose single row cursor is moved by both
 * getItem and getView. getView reuses a recycled view when offered and positions the cursor on the
 * requested row. It writes the customer code and name, plus the AMT value formatted by
 * BonaNumberUtil.stringToStringComma with the suffix 원 (won).
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

@SuppressLint("DefaultLocale")
public class ul_sd_cash3_item_adapter extends BaseAdapter {

	Activity _context = null;
	BonaJsonManager _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_cash3_item_adapter(Activity context, BonaJsonManager arrData) {
		_context = context;
		_arrData = arrData;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _arrData.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		_arrData.setRowPosition(position);
		return _arrData.getRow();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv_CUST_NM = null;
		TextView tv_DEPT_AMT = null;

		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.ul_sd_cash3_adapter, parent, false);
		}

		// The cursor is set before any attribute read, since getItem or an earlier getView may
		// have left it on another row; doing this above the view lookups makes no difference.
		_arrData.setRowPosition(position);
		tv_CUST_NM = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash3_adapter_CUST_NM);
		tv_DEPT_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash3_adapter_DEPT_AMT);
		
		// The label puts CUST_CD in parentheses before CUST_NM, e.g. code C1 and name N give
		// "(C1)N".
		tv_CUST_NM.setText("(" + _arrData.getRowAttributeToString("CUST_CD") + ")" + _arrData.getRowAttributeToString("CUST_NM"));
		tv_DEPT_AMT.setText(BonaNumberUtil.stringToStringComma(_arrData.getRowAttributeToString("AMT")) + "원");

		return convertView;
	}
}
