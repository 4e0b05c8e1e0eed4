/*
 * Renders purchase ledger rows from a BonaJsonManager, each with optional day and month subtotal
 * lines inside the same item view. A subtotal goes on a row when the next row's PRCH_DT or PRCH_MM
 * differs, and always on the last row. Grouping is therefore correct only when rows of the same
 * date and month are adjacent. getView moves the manager's shared row cursor ahead one row to look
 * at those dates and then back, so the order of cursor moves and reads matters. Subtotals come
 * from getSum keyed by the current date or month, while the balance column repeats the row's own
 * BAL_AMT.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da221t0i02_itm_adapter extends BaseAdapter {
	//거래처 데이터관리
	BonaJsonManager	_resMgr;

	Activity	_context;
	LayoutInflater _inflater;

	public ul_da221t0i02_itm_adapter(Activity context,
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
			convertView = _inflater.inflate(R.layout.ul_da221t0i02_01_itm, parent, false);
		}

		// default Data 영역
		TextView tv_PrchDt = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_PRCH_DT);
		TextView tv_ItmCd = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_ITM_CD);
		TextView tv_TotAmt = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_TOT_AMT);
		TextView tv_SuppAmt = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_SUPP_AMT);
		TextView tv_PayAmt = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_PAY_AMT);
		TextView tv_BalAmt = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BAL_AMT);
		TextView tv_BoxQty = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BOX_QTY);
		TextView tv_BotlQty = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BOTL_QTY);

		// Item display
		_resMgr.setRowPosition(position);

		String strPrevDt;
		String strPrevMm;
		String strCurrDt;
		String strCurrMm;
		long  lBal;

		// Values of the following row (the current row itself for the last one)
		if (!(position == _resMgr.getRowCount()-1)){
			_resMgr.setRowPosition(position+1);
		}
		strPrevDt = _resMgr.getRowAttributeToString("PRCH_DT");
		strPrevMm = _resMgr.getRowAttributeToString("PRCH_MM");

		// Moving the cursor back is required: otherwise every later read in this method, including
		// GUBN and the amounts, would come from the next row.
		_resMgr.setRowPosition(position);
		strCurrDt = _resMgr.getRowAttributeToString("PRCH_DT");
		strCurrMm = _resMgr.getRowAttributeToString("PRCH_MM");
		// BAL_AMT is parsed with toInteger and kept as a long; this same value is shown in the row
		// and in both subtotal lines.
		lBal = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("BAL_AMT"));

		// Data Setting
		if(_resMgr.getRowAttribute("GUBN").equals("0")){
			// GUBN picks the item label: "0" and "3" get fixed labels, and any other value shows
			// ITM_CD in brackets followed by ITM_NM.
			tv_ItmCd.setText("전일잔액");
		} else if(_resMgr.getRowAttribute("GUBN").equals("3")){
			tv_ItmCd.setText("출금액");
		} else {
			tv_ItmCd.setText("[" + _resMgr.getRowAttribute("ITM_CD") + "]" + _resMgr.getRowAttribute("ITM_NM"));
		}

		tv_PrchDt.setText(BonaDateUtil.stringToFormatDate(_resMgr.getRowAttributeToString("PRCH_DT")));
		String sPrchaseAmt = BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT"));
		String sSuppAmt = BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT"));
		String sRecAmt = BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PAY_AMT"));
		String sRemAmt = BonaNumberUtil.longToStringComma(lBal);
		String sBoxQty = BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY"));
		String sBotlQty = BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY"));

		tv_TotAmt.setText(sPrchaseAmt);
		tv_SuppAmt.setText(sSuppAmt);
		tv_PayAmt.setText(sRecAmt);
		tv_BalAmt.setText(sRemAmt);
		tv_BoxQty.setText(sBoxQty);
		tv_BotlQty.setText(sBotlQty);

		// Summary
		TextView tv_PrchDtDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_PRCH_DT_day);
		TextView tv_ItmCdDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_ITM_CD_day);
		TextView tv_TotAmtDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_TOT_AMT_day);
		TextView tv_SuppAmtDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_SUPP_AMT_day);
		TextView tv_PayAmtDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_PAY_AMT_day);
		TextView tv_BalAmtDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BAL_AMT_day);
		TextView tv_BoxQtyDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BOX_QTY_day);
		TextView tv_BotlQtyDay = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BOTL_QTY_day);

		TextView tv_PrchDtMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_PRCH_DT_mon);
		TextView tv_ItmCdMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_ITM_CD_mon);
		TextView tv_TotAmtMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_TOT_AMT_mon);
		TextView tv_SuppAmtMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_SUPP_AMT_mon);
		TextView tv_PayAmtMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_PAY_AMT_mon);
		TextView tv_BalAmtMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BAL_AMT_mon);
		TextView tv_BoxQtyMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BOX_QTY_mon);
		TextView tv_BotlQtyMon = (TextView)convertView.findViewById(R.id.txt_ul_da221t0i02_BOTL_QTY_mon);

		// 일계 Logic
		if (!(strCurrDt.equals(strPrevDt)) && position != 0 || position == _resMgr.getRowCount()-1) {
			tv_PrchDtDay.setVisibility(View.VISIBLE);
			tv_ItmCdDay.setVisibility(View.VISIBLE);
			tv_TotAmtDay.setVisibility(View.VISIBLE);
			tv_SuppAmtDay.setVisibility(View.VISIBLE);
			tv_PayAmtDay.setVisibility(View.VISIBLE);
			tv_BalAmtDay.setVisibility(View.VISIBLE);
			tv_BoxQtyDay.setVisibility(View.VISIBLE);
			tv_BotlQtyDay.setVisibility(View.VISIBLE);

			tv_PrchDtDay.setText("");
			tv_ItmCdDay.setText("일계");
			// Each sum passes the column, the grouping column PRCH_DT and the current row's date
			// to getSum, so every day total is keyed to that date.
			tv_TotAmtDay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT", "PRCH_DT", strCurrDt)));
			tv_SuppAmtDay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT", "PRCH_DT", strCurrDt)));
			tv_PayAmtDay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT", "PRCH_DT", strCurrDt)));
			// The balance is not summed: the day line shows the balance of the row it sits on,
			// which is the last row of that date.
			tv_BalAmtDay.setText(BonaNumberUtil.longToStringComma(lBal));
			tv_BoxQtyDay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY", "PRCH_DT", strCurrDt)));
			tv_BotlQtyDay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY", "PRCH_DT", strCurrDt)));

		} else {
			// The day line is hidden explicitly so that a recycled view that last showed a
			// subtotal row does not keep it.
			tv_PrchDtDay.setVisibility(View.GONE);
			tv_ItmCdDay.setVisibility(View.GONE);
			tv_TotAmtDay.setVisibility(View.GONE);
			tv_SuppAmtDay.setVisibility(View.GONE);
			tv_PayAmtDay.setVisibility(View.GONE);
			tv_BalAmtDay.setVisibility(View.GONE);
			tv_BoxQtyDay.setVisibility(View.GONE);
			tv_BotlQtyDay.setVisibility(View.GONE);
		}

		// 월계 Logic
		if (!(strCurrMm.equals(strPrevMm)) && position != 0 || position == _resMgr.getRowCount()-1) {

			// The month line follows the same rule as the day line but uses PRCH_MM, so a row that
			// closes both a day and a month shows both lines.
			tv_PrchDtMon.setText("");
			tv_ItmCdMon.setText("월계");
			tv_TotAmtMon.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT", "PRCH_MM", strCurrMm)));
			tv_SuppAmtMon.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT", "PRCH_MM", strCurrMm)));
			tv_PayAmtMon.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT", "PRCH_MM", strCurrMm)));
			tv_BalAmtMon.setText(BonaNumberUtil.longToStringComma(lBal));
			tv_BoxQtyMon.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY", "PRCH_MM", strCurrMm)));
			tv_BotlQtyMon.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY", "PRCH_MM", strCurrMm)));
			tv_PrchDtMon.setVisibility(View.VISIBLE);
			tv_ItmCdMon.setVisibility(View.VISIBLE);
			tv_TotAmtMon.setVisibility(View.VISIBLE);
			tv_SuppAmtMon.setVisibility(View.VISIBLE);
			tv_PayAmtMon.setVisibility(View.VISIBLE);
			tv_BalAmtMon.setVisibility(View.VISIBLE);
			tv_BoxQtyMon.setVisibility(View.VISIBLE);
			tv_BotlQtyMon.setVisibility(View.VISIBLE);
		} else {
			// Hiding the month line in this branch keeps a recycled view from showing a stale
			// month subtotal.
			tv_PrchDtMon.setVisibility(View.GONE);
			tv_ItmCdMon.setVisibility(View.GONE);
			tv_TotAmtMon.setVisibility(View.GONE);
			tv_SuppAmtMon.setVisibility(View.GONE);
			tv_PayAmtMon.setVisibility(View.GONE);
			tv_BalAmtMon.setVisibility(View.GONE);
			tv_BoxQtyMon.setVisibility(View.GONE);
			tv_BotlQtyMon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
