/*
 * Shows daily card-sales totals from a BonaJsonArray, one JSON object per day. getView reuses a
 * recycled view when offered and splits the trDt string into a year line and a month-day line. It
 * then writes the transaction, approval and cancellation counts and amounts, each passed through
 * BonaStringUtil.addComma with a count or currency suffix.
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
public class ul_sd_card_sale_item_adapter extends BaseAdapter {

	Activity _context = null;
	BonaJsonArray _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_card_sale_item_adapter(Activity context, BonaJsonArray arrData) {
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

		TextView tv_YYYY = null;
		TextView tv_MMDD = null;
		TextView tv_TR_COUNT = null;
		TextView tv_TR_AMT = null;
		TextView tv_APPR_COUNT = null;
		TextView tv_APPR_AMT = null;
		TextView tv_CANCEL_COUNT = null;
		TextView tv_CANCEL_AMT = null;
		
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.ul_sd_card_sale_adapter, parent, false);
		}

		tv_YYYY = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_YYYY);
		tv_MMDD = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_MMDD);
		tv_TR_COUNT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_TR_COUNT);
		tv_TR_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_TR_COUNTTR_AMT);
		tv_APPR_COUNT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_APPR_COUNT);
		tv_APPR_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_APPR_AMT);
		tv_CANCEL_COUNT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_CANCEL_COUNT);
		tv_CANCEL_AMT = (TextView) convertView.findViewById(R.id.tv_ul_sd_card_sale_CANCEL_AMT);

		// trDt is read as an eight-character YYYYMMDD string; the substring calls below throw
		// StringIndexOutOfBoundsException if it is shorter than eight characters.
		String YYYYMMDD = _arrData.get(position).getString("trDt");

		// Characters 0 to 3 are the year, so a trDt of "12345678" shows "1234" here.
		tv_YYYY.setText(YYYYMMDD.substring(0, 4));
		// Characters 4-5 and 6-7 become the month and day with the suffixes 월 and 일, so "12345678"
		// shows "56월78일", with any leading zeros kept as given.
		tv_MMDD.setText(YYYYMMDD.substring(4, 6) + "월" + YYYYMMDD.substring(6, 8) + "일");
		// Counts get the suffix 건 (items) after BonaStringUtil.addComma, in the order total,
		// approved, cancelled.
		tv_TR_COUNT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("trSumCnt")) + "건");
		tv_APPR_COUNT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("apprSumCnt")) + "건");
		tv_CANCEL_COUNT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("canSumCnt")) + "건");

		// Amounts use the matching *SumAmt fields with the suffix 원 (won), in the same total,
		// approved, cancelled order as the counts.
		tv_TR_AMT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("trSumAmt")) + "원");
		tv_APPR_AMT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("apprSumAmt")) + "원");
		tv_CANCEL_AMT.setText(BonaStringUtil.addComma(_arrData.get(position).getString("canSumAmt")) + "원");
		
		return convertView;
	}
}
