/*
 * Shows account transaction history from a BonaJsonArray, one JSON object per position. getView
 * reuses a recycled view when offered and shows the deposit and withdrawal blocks only when their
 * amounts are non-zero. It also writes the running balance, date and time, branch, counterpart
 * name, transaction type and an optional memo. Visibility is set in both branches of each check,
 * because a recycled view may arrive with blocks hidden or shown for an earlier row.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

@SuppressLint("DefaultLocale")
public class ul_sd_cash_item_adapter extends BaseAdapter {

	Activity _context = null;
	BonaJsonArray _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_cash_item_adapter(Activity context, BonaJsonArray arrData) {
		_context = context;
		_arrData = arrData;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _arrData.size();
	}

	@Override
	public Object getItem(int position) {
		return _arrData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout lay_IN = null;
		LinearLayout lay_OUT = null;
		LinearLayout lay_BALANCE = null;

		TextView tv_IN_AMT = null;
		TextView tv_OUT_AMT = null;
		TextView tv_BALANCE_AMT = null;
		TextView tv_DTTM = null;
		TextView tv_BR = null;
		TextView tv_CUST_NM = null;
		TextView tv_TP = null;
		TextView tv_DETAIL = null;

		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.ul_sd_cash_adapter, parent, false);
		}

		lay_IN = (LinearLayout) convertView.findViewById(R.id.lay_ul_sd_cash_adapter_IN);
		lay_OUT = (LinearLayout) convertView.findViewById(R.id.lay_ul_sd_cash_adapter_OUT);
		lay_BALANCE = (LinearLayout) convertView.findViewById(R.id.lay_ul_sd_cash_adapter_BALANCE);
		tv_IN_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_IN_AMT);
		tv_OUT_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_OUT_AMT);
		tv_BALANCE_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_BALANCE_AMT);
		tv_DTTM = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_DTTM);
		tv_BR = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_BR);
		tv_CUST_NM = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_CUST_NM);
		tv_TP = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_TP);
		tv_DETAIL = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash_adapter_DETAIL);

		// Only the exact strings "0" and "" hide the deposit block, so a value such as "00" would
		// still show it. A value like "15000" shows the block with addComma's output followed by 원
		// (won).
		if ((_arrData.get(position).getString("inAmt").equals("0")) || (_arrData.get(position).getString("inAmt").equals(""))) {
			lay_IN.setVisibility(View.GONE);
		} else {
			lay_IN.setVisibility(View.VISIBLE);
			tv_IN_AMT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("inAmt")) + "원");
		}
		// The withdrawal block follows the same rule with outAmt, so a row can show both blocks,
		// one of them, or neither.
		if ((_arrData.get(position).getString("outAmt").equals("0")) || (_arrData.get(position).getString("outAmt").equals(""))) {
			lay_OUT.setVisibility(View.GONE);
		} else {
			lay_OUT.setVisibility(View.VISIBLE);
			tv_OUT_AMT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("outAmt")) + "원");
		}

		// The balance is always shown, unlike the two amount blocks above.
		tv_BALANCE_AMT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("balance")) + "원");
		// trDt and trTm are joined into one string before BonaDateUtil.stringToFormatDate formats
		// it.
		tv_DTTM.setText(BonaDateUtil.stringToFormatDate(_arrData.get(position).getString("trDt") + _arrData.get(position).getString("trTm")));
		tv_BR.setText("(" + _arrData.get(position).getString("trBr") + ")");
		// The counterpart name and transaction type carry the prefixes 거래자명 (transactor name) and
		// 내용 (content).
		tv_CUST_NM.setText("거래자명 : " + _arrData.get(position).getString("trNm"));
		tv_TP.setText("내용 : " + _arrData.get(position).getString("trTp"));
		
		// An empty trDetail hides the memo line. Otherwise the memo is shown after 송금메모
		// (remittance memo), and VISIBLE is restored for a recycled view that had hidden it.
		if (_arrData.get(position).getString("trDetail").length() == 0) {
			tv_DETAIL.setVisibility(View.GONE);
		} else {
			tv_DETAIL.setVisibility(View.VISIBLE);
			tv_DETAIL.setText("송금메모 - " + _arrData.get(position).getString("trDetail"));
		}
		
		return convertView;
	}
}
