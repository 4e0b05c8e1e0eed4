/*
 * Shows bank accounts with their balances from a BonaJsonArray, one JSON object per position.
 * getView reuses a recycled view when offered. It writes a label built from the bank code, the
 * account name and an optional account user name, then the account number, then the balance
 * formatted through BonaStringUtil.addComma.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

@SuppressLint("DefaultLocale")
public class ul_sd_cash2_item_adapter extends BaseAdapter {

	Activity _context = null;
	BonaJsonArray _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_cash2_item_adapter(Activity context, BonaJsonArray arrData) {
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

		TextView tv_ACCOUNT_NM = null;
		TextView tv_ACCOUNT_NO = null;
		TextView tv_BALANCE_AMT = null;

		String sAcctUserNm = "";

		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.ul_sd_cash2_adapter, parent, false);
		}

		tv_ACCOUNT_NM = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash2_adapter_ACCOUNT_NM);
		tv_ACCOUNT_NO = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash2_adapter_ACCOUNT_NO);
		tv_BALANCE_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_cash2_adapter_BALANCE_AMT);

		// An empty ACCT_CARD_USR_NM leaves the suffix empty; otherwise the name is appended after
		// a hyphen, e.g. user U gives "-U".
		if (_arrData.get(position).getString("ACCT_CARD_USR_NM").length() == 0) {
			sAcctUserNm = "";
		} else {
			sAcctUserNm = "-" + _arrData.get(position).getString("ACCT_CARD_USR_NM");
		}

		// The label is the bank name from BonaStringUtil.getBankName in parentheses, then acctNm,
		// then the suffix, e.g. "(B)Main-U" for bank name B, account name Main and user U.
		tv_ACCOUNT_NM.setText("(" + BonaStringUtil.getBankName(_arrData.get(position).getString("bankCd")) + ")" + _arrData.get(position).getString("acctNm") + sAcctUserNm);
		tv_ACCOUNT_NO.setText(_arrData.get(position).getString("acctNo"));
		// The balance text is prefixed with 잔액 (balance) and ends in 원 (won).
		tv_BALANCE_AMT.setText("잔액 : " + BonaStringUtil.addComma(_arrData.get(position).getString("balance")) + "원");

		return convertView;
	}
}
