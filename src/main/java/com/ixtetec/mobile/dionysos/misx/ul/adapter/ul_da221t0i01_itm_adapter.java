/*
 * Lists per-customer rows from a BonaJsonManager with a checkbox on each, plus a totals footer
 * that appears only inside the last row's view. The CHK attribute in the manager holds the
 * checkbox state. getView copies CHK to the box and the click listener writes it back, so the
 * selection survives view recycling and stays readable from the manager. Every read first moves
 * the manager's shared row cursor, and the listener also moves it when a box is tapped.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da221t0i01_itm_adapter extends BaseAdapter {
	//출고내역 data
	BonaJsonManager	_resMgr;

	Activity	_context;
	LayoutInflater _inflater;

	public ul_da221t0i01_itm_adapter(Activity context,
			BonaJsonManager arData) {
		_context = context;
		_resMgr = arData;
		_inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			convertView = _inflater.inflate(R.layout.ul_da221t0i01_01_itm, parent, false);
		}

		// CheckBox
		CheckBox cb_Chk = (CheckBox)convertView.findViewById(R.id.chk_ul_da221t0i01_CHK);
		// default Data 영역
		TextView tv_CustCd = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_CUST_CD);
		TextView tv_Purchase = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_PRCH_AMT);
		TextView tv_out = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_OUT_TOT);
		TextView tv_RemAmt = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_AMT);

		// Item display
		_resMgr.setRowPosition(position);

		// Only the string "1" counts as checked; any other CHK value shows the box unchecked.
		cb_Chk.setChecked(_resMgr.getRowAttributeToString("CHK").equals("1")?true:false);
		// The position is stored on the box because the view may later be recycled for another
		// row; the listener reads the tag at click time instead of using a captured value.
		cb_Chk.setTag(position);

		// Data Setting
		tv_CustCd.setText("[" + _resMgr.getRowAttributeToString("CUST_CD") + "]" + _resMgr.getRowAttributeToString("CUST_NM"));
		tv_Purchase.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRCH_AMT")));
		tv_out.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OUT_TOT")));
		tv_RemAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("AMT")));

		// Summary 영역
		TextView tv_ChkRs = (TextView)convertView.findViewById(R.id.chk_ul_da221t0i01_CHK_summ);
		TextView tv_CustCdRs = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_CUST_CD_summ);
		TextView tv_PurchaseRs = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_PRCH_AMT_summ);
		TextView tv_RecRs = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_OUT_AMT_summ);
		TextView tv_RemAmtRs = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i01_BAL_summ);


		// CheckBox
		cb_Chk.setOnClickListener(new View.OnClickListener() {
			// A new listener is attached on every bind and replaces the one left from the view's
			// previous row.
			@Override
			public void onClick(View v) {
				CheckBox obj = (CheckBox)v;
				int index = (Integer) obj.getTag();

				_resMgr.setRowPosition(index);
				// Toggles CHK: "0" becomes "1" and any other value becomes "0", and the box is set
				// to match the new value.
				if(_resMgr.getRowAttribute("CHK").equals("0")){
					_resMgr.setRowAttribute("CHK", "1");
					obj.setChecked(true);
				} else {
					_resMgr.setRowAttribute("CHK", "0");
					obj.setChecked(false);
				}
			}
		});

		// Only the last row's view shows the footer. With 12 rows, position 11 shows "총 12거래처"
		// together with the getSum totals of PRCH_AMT, OUT_TOT and AMT.
		if(position == (_resMgr.getRowCount() - 1 )){
			tv_ChkRs.setVisibility(View.VISIBLE);
			tv_CustCdRs.setVisibility(View.VISIBLE);
			tv_PurchaseRs.setVisibility(View.VISIBLE);
			tv_RecRs.setVisibility(View.VISIBLE);
			tv_RemAmtRs.setVisibility(View.VISIBLE);

			tv_CustCdRs.setText("총 " + _resMgr.getRowCount() + "거래처");
			tv_PurchaseRs.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PRCH_AMT")));
			tv_RecRs.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("OUT_TOT")));
			tv_RemAmtRs.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("AMT")));
		} else {
			// The footer is hidden explicitly on other rows so that a recycled view that was the
			// last row does not keep showing it.
			tv_ChkRs.setVisibility(View.GONE);
			tv_CustCdRs.setVisibility(View.GONE);
			tv_PurchaseRs.setVisibility(View.GONE);
			tv_RecRs.setVisibility(View.GONE);
			tv_RemAmtRs.setVisibility(View.GONE);
		}

		return convertView;
	}

}
