/*
 * Feeds a list of card-sale transactions from a BonaJsonArray into
 * ul_cd_sd_card_sale_detail_adapter item views. Unlike the cursor-based adapters, it fetches each
 * row directly by index with get(position), so no shared cursor is moved. getView formats the
 * transaction time, kind, card company, approval and card numbers, and the amount. It colours the
 * kind and amount fields according to whether the kind equals the literal tested below.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class ul_cd_sd_card_sale_detail_item_adapter extends BaseAdapter {

	Activity _context;
	LayoutInflater _inflater;
	BonaJsonArray _arrData;

	// adapter 구성
	public ul_cd_sd_card_sale_detail_item_adapter(Activity _ctx, BonaJsonArray arData) {
		_context = _ctx;
		_arrData = arData;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = _inflater.inflate(R.layout.ul_cd_sd_card_sale_detail_adapter, parent, false);
		}

		// Item
		TextView tv_TrTm = (TextView)convertView.findViewById(R.id.tv_ul_cd_sd_card_sale_adapter_TR_TM);
		TextView tv_TrDiv = (TextView)convertView.findViewById(R.id.tv_ul_cd_sd_card_sale_adapter_TR_DIV);
		TextView tv_CardCorp = (TextView)convertView.findViewById(R.id.tv_ul_cd_sd_card_sale_adapter_CARD_CORP);
		TextView tv_ApprNo = (TextView)convertView.findViewById(R.id.tv_ul_cd_sd_card_sale_adapter_APPR_NO);
		TextView tv_CardNo = (TextView)convertView.findViewById(R.id.tv_ul_cd_sd_card_sale_adapter_CARD_NO);
		TextView tv_ApprAmt = (TextView)convertView.findViewById(R.id.tv_ul_cd_sd_card_sale_adapter_APPR_AMT);

		// Item data
		String sApprTm = _arrData.get(position).getString("trTm"); 
		
		// trTm is read as HHMMSS digits, so "093015" becomes "09:30:15"; a value shorter than six
		// characters makes substring throw StringIndexOutOfBoundsException.
		tv_TrTm.setText(sApprTm.substring(0, 2) + ":" + sApprTm.substring(2, 4) + ":" + sApprTm.substring(4, 6));

		// An empty instDiv shows trDiv alone; otherwise instDiv is appended in parentheses after
		// trDiv.
		if (_arrData.get(position).getString("instDiv").length() == 0) {
			tv_TrDiv.setText(_arrData.get(position).getString("trDiv"));	
		}
		else {
			tv_TrDiv.setText(_arrData.get(position).getString("trDiv") + "(" + _arrData.get(position).getString("instDiv") + ")");
		}
		
		// Only an exact match on this literal gives blue; every other trDiv value, including an
		// empty one, gives red for both the kind and amount fields. Both branches set a colour so
		// a recycled view never keeps the previous row's colour.
		if (_arrData.get(position).getString("trDiv").equals("승인")) {
			tv_TrDiv.setTextColor(Color.BLUE);
			tv_ApprAmt.setTextColor(Color.BLUE);
		}
		else {
			tv_TrDiv.setTextColor(Color.RED);
			tv_ApprAmt.setTextColor(Color.RED);
		}

		// cardCorp2 follows the same pattern as instDiv above: when empty it is left out,
		// otherwise it is added in parentheses after cardCorp1.
		if (_arrData.get(position).getString("cardCorp2").length() == 0) {
			tv_CardCorp.setText(_arrData.get(position).getString("cardCorp1"));
		}
		else {
			tv_CardCorp.setText(_arrData.get(position).getString("cardCorp1") + "(" + _arrData.get(position).getString("cardCorp2") + ")");
		}

		tv_ApprNo.setText("승인No:" + _arrData.get(position).getString("apprNo"));
		tv_CardNo.setText("카드No:" + _arrData.get(position).getString("cardNum"));
		// The amount string gets thousands separators from addComma and then a fixed currency
		// suffix.
		tv_ApprAmt.setText(BonaStringUtil.addComma(_arrData.get(position).getString("apprAmt")) + "원");

		return convertView;
	}
}
