/*
 * Fills each item of a list of card transactions from a BonaJsonArray, one JSON object per
 * position. getView reuses a recycled view when offered, then writes the use date and time,
 * approval number, store, card, payment kind, approval status and amount. The status sets the
 * colour of both the status and the amount text. The payment kind decides whether an installment
 * month count is shown.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
public class ul_sd_card_item_adapter extends BaseAdapter {

	Activity _context = null;
	BonaJsonArray _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_card_item_adapter(Activity context, BonaJsonArray arrData) {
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

		LinearLayout lay_CONTENTS = null;
		TextView tv_DTTMO = null;
		TextView tv_APPR_NO = null;
		TextView tv_STORE = null;
		TextView tv_CARD = null;
		TextView tv_etc = null;
		TextView tv_ST = null;
		TextView tv_AMT = null;
		
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.ul_sd_card_adapter, parent, false);
		}

		lay_CONTENTS = (LinearLayout) convertView.findViewById(R.id.lay_ul_sd_card_adapter_CONTENTS);
		tv_DTTMO = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_DTTMO);
		tv_APPR_NO = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_APPR_NO);
		tv_STORE = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_STORE);
		tv_CARD = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_CARD);
		tv_etc = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_ETC);
		tv_ST = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_ST);
		tv_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_adapter_AMT);

		// useDt and useTm are joined into one string before BonaDateUtil.stringToFormatDate
		// formats it, so the formatter sees the date directly followed by the time.
		tv_DTTMO.setText(BonaDateUtil.stringToFormatDate(_arrData.get(position).getString("useDt") + _arrData.get(position).getString("useTm")));
		tv_APPR_NO.setText(_arrData.get(position).getString("apprNo"));
		tv_STORE.setText(_arrData.get(position).getString("useStore"));
		tv_CARD.setText(_arrData.get(position).getString("useCard"));
		// Only the exact text 일시불 (lump sum) is shown as is. Any other useDiv value, including an
		// empty one, is shown as 할부 (installment) with instMon and 개월 (months), e.g. instMon "3"
		// gives "할부 3개월".
		if (_arrData.get(position).getString("useDiv").equals("일시불")) {
			tv_etc.setText("일시불");
		} else {
			tv_etc.setText("할부 " + _arrData.get(position).getString("instMon") + "개월");
		}
		
		tv_ST.setText(_arrData.get(position).getString("apprSt"));
		// Only an apprSt of exactly 승인 (approved) turns the status and amount blue, and every
		// other status is red. Both branches set a colour so that a recycled view never keeps the
		// previous row's colour.
		if (_arrData.get(position).getString("apprSt").equals("승인")) {
			tv_ST.setTextColor(Color.BLUE);
			tv_AMT.setTextColor(Color.BLUE);
		} else {
			tv_ST.setTextColor(Color.RED);
			tv_AMT.setTextColor(Color.RED);
		}
		// The amount is the useAmt text passed through BonaStringUtil.addComma, prefixed by 결제액
		// (payment amount) and followed by 원 (won).
		tv_AMT.setText("결제액 : " + BonaStringUtil.addComma(_arrData.get(position).getString("useAmt")) + "원");
		
		return convertView;
	}
}
