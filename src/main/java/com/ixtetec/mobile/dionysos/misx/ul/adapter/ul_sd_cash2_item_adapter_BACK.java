/*
 * Fills the same account item layout as ul_sd_cash2_item_adapter, but reads rows from a
 * BonaJsonManager with a movable row cursor instead of a JSON array. getItem and getView both move
 * that shared cursor with setRowPosition before reading. getView builds the label from DIV_CD,
 * ACCT_CARD_NM and an optional user name, then writes the account number and balance.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

@SuppressLint("DefaultLocale")
public class ul_sd_cash2_item_adapter_BACK extends BaseAdapter {

	Activity _context = null;
	BonaJsonManager _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_cash2_item_adapter_BACK(Activity context, BonaJsonManager arrData) {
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
		// Moving the cursor here also changes which row later reads see, which is why getView
		// repositions it rather than relying on the current row.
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

		// Must come before every getRowAttributeToString call in this method; otherwise the values
		// could come from the row that getItem or a previous getView left selected.
		_arrData.setRowPosition(position);

		if (_arrData.getRowAttributeToString("ACCT_CARD_USR_NM").length() == 0) {
			sAcctUserNm = "";
		} else {
			sAcctUserNm = "-" + _arrData.getRowAttributeToString("ACCT_CARD_USR_NM");
		}

		// The bank code comes from DIV_CD here rather than bankCd, and the name and number come
		// from ACCT_CARD_NM and ACCT_CARD_NO; the label reads e.g. "(B)Name-U".
		tv_ACCOUNT_NM.setText("(" + BonaStringUtil.getBankName(_arrData.getRowAttributeToString("DIV_CD")) + ")" + _arrData.getRowAttributeToString("ACCT_CARD_NM") + sAcctUserNm);
		tv_ACCOUNT_NO.setText(_arrData.getRowAttributeToString("ACCT_CARD_NO"));
		// The balance is the row's own, read as a long and formatted with longToStringComma.
		tv_BALANCE_AMT.setText("잔액 : " + BonaNumberUtil.longToStringComma(BonaNumberUtil.toInteger(_arrData.getRowAttributeToString("balance"))) + "원");

		return convertView;
	}
}
