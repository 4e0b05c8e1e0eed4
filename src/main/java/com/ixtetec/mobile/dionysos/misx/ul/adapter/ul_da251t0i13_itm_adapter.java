/*
 * Binds each sales row of a shared BonaJsonManager to one list item and adds up to three footers
 * beneath it: a daily subtotal, a monthly subtotal and a grand total. For each position, getView
 * first reads the next row's SAL_DT and SAL_DT_MONTH, then moves the cursor back to the current
 * row. Footers therefore appear where the date or month changes, and each date gets a single
 * footer only when its rows are grouped together. Subtotals come from the keyed getSum overload
 * for the current date or month. Each footer's balance cell repeats the current row's BAL_AMT.
 * Because the manager's row position is shared, every read assumes the setRowPosition call just
 * before it.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

/**
 * Listadapter
 */
public class ul_da251t0i13_itm_adapter extends BaseAdapter {
	
	/**
	 * Activity used only to obtain the layout inflater.
	 */
	Activity _context;
	/**
	 * Shared row cursor: getView moves it to the next row and back again, and getItem leaves it on
	 * the requested row.
	 */
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;

	public ul_da251t0i13_itm_adapter(Activity context, BonaJsonManager resMgr) {
		_context = context;
		_resMgr = resMgr;
		// Fetched once and reused for every inflated row.
		_inflater = (LayoutInflater)_context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// Item count follows the manager's rows; an empty set shows no rows and therefore no total
		// footer.
		return _resMgr.getRowCount();
	}
	 
	@Override
	public Object getItem(int position) {
		// Leaves the shared cursor on this row as a side effect.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}
 
	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow list order rather than row content.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// Recycled views keep the footer visibility of their earlier row, so each footer block
		// below sets visibility in both branches.
		if (itemView == null) {
			itemView = _inflater.inflate(R.layout.ul_da251t0i13_01_itm, parent, false);
		}
		
		TextView txtSaleDt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_DT);
		TextView txtItmCd = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_ITM_CD);
		TextView txtSalTyp = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_TYP);
		TextView txtBoxQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOX_QTY);
		TextView txtEaQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_EA_QTY);
		TextView txtTotAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_TOT_AMT);
		TextView txtSuppAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUPP_AMT);
		TextView txtSumAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUM_AMT);
		TextView txtGrntAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_GRNT_AMT);
		TextView txtPayAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_PAY_AMT);
		TextView txtBalAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BAL_AMT);

		// 다음 이전 날짜 체크를 위한 변수들
		String nextMonth;
		String nextDate;
		
		String curMonth;
		String curDate;
		// Held as a long so it can feed longToStringComma for the detail row and every footer.
		long balAmt;
		
		// Look-ahead reads the next row's date and month for any row but the last. On the last row
		// the cursor is not moved, and the footer tests below show every footer there anyway.
		if (position < _resMgr.getRowCount() - 1) {
			_resMgr.setRowPosition(position + 1);
		}
		nextMonth = _resMgr.getRowAttributeToString("SAL_DT_MONTH");
		nextDate = _resMgr.getRowAttributeToString("SAL_DT");
		
		// Must come after the look-ahead; otherwise every current-row read below would come from
		// the next row.
		_resMgr.setRowPosition(position);
		curMonth = _resMgr.getRowAttributeToString("SAL_DT_MONTH");
		curDate = _resMgr.getRowAttributeToString("SAL_DT");
		// Kept so the day, month and total footers can show this row's balance instead of a summed
		// value.
		balAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("BAL_AMT"));

		// 판매일자
		txtSaleDt.setText(BonaDateUtil.stringToFormatDate(_resMgr.getRowAttributeToString("SAL_DT")));
		// 상품명 		
		if (!_resMgr.getRowAttributeToString("ITM_CD").equals(""))
			txtItmCd.setText("[" + _resMgr.getRowAttributeToString("ITM_CD") + "]" + _resMgr.getRowAttributeToString("ITM_NM"));
		else txtItmCd.setText("");
		// 거래구분명
		txtSalTyp.setText(_resMgr.getRowAttributeToString("SAL_TYP_NM"));
		// 박스 
		txtBoxQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY")));
		// 낱개
		txtEaQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY")));
		// 총금액
		txtTotAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));
		// 부가세
		txtSuppAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
		// 합계금액
		txtSumAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
		// 보증금액
		txtGrntAmt.setText(BonaNumberUtil.longToStringComma(BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("VES_FG00")) + (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("VES_FG10")))));
		// 입금액
		txtPayAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PAY_AMT")));
		// 잔금액
		txtBalAmt.setText(BonaNumberUtil.longToStringComma(balAmt));

		// 일 통계
		TextView txtDaySaleDt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_DT_daysumm);
		// Daily footer views; the date, item and type cells only toggle visibility and receive no
		// text here.
		TextView txtDayItmCd = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_ITM_CD_daysumm);
		TextView txtDaySalTyp = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_TYP_daysumm);
		TextView txtDayBoxQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOX_QTY_daysumm);
		TextView txtDayEaQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOTL_QTY_daysumm);
		TextView txtDayTotAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_TOT_AMT_daysumm);
		TextView txtDaySuppAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUPP_AMT_daysumm);
		TextView txtDaySumAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUM_AMT_daysumm);
		TextView txtDayGrntAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_GRNT_AMT_daysumm);
		TextView txtDayPayAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_PAY_AMT_daysumm);
		TextView txtDayBalAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BAL_AMT_daysumm);

		// Because && binds before ||, the day footer shows when the next row has another date and
		// this is not the first row, or when this is the last row. With dates A, A, B, C it shows
		// under rows 1, 2 and 3.
		if ( !curDate.equals(nextDate) && position != 0 || position == _resMgr.getRowCount() - 1) {
			txtDaySaleDt.setVisibility(View.VISIBLE);
			txtDayItmCd.setVisibility(View.VISIBLE);
			txtDaySalTyp.setVisibility(View.VISIBLE);
			txtDayBoxQty.setVisibility(View.VISIBLE);
			txtDayEaQty.setVisibility(View.VISIBLE);
			txtDayTotAmt.setVisibility(View.VISIBLE);
			txtDaySuppAmt.setVisibility(View.VISIBLE);
			txtDaySumAmt.setVisibility(View.VISIBLE);
			txtDayGrntAmt.setVisibility(View.VISIBLE);
			txtDayPayAmt.setVisibility(View.VISIBLE);
			txtDayBalAmt.setVisibility(View.VISIBLE);
			
			// The three-argument getSum receives the key column SAL_DT and the current date,
			// producing this date's subtotal.
			txtDayBoxQty.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY", "SAL_DT", curDate)));
			txtDayEaQty.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY", "SAL_DT", curDate)));
			txtDayTotAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT", "SAL_DT", curDate)));
			txtDaySuppAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT", "SAL_DT", curDate)));
			txtDaySumAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT", "SAL_DT", curDate)));
			// The guarantee subtotal adds the VES_FG00 and VES_FG10 sums, mirroring the detail
			// row's guarantee cell.
			txtDayGrntAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("VES_FG00", "SAL_DT", curDate)+_resMgr.getSum("VES_FG10", "SAL_DT", curDate)));
			txtDayPayAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT", "SAL_DT", curDate)));
			// The balance cell shows the current row's BAL_AMT rather than a sum.
			txtDayBalAmt.setText(BonaNumberUtil.longToStringComma(balAmt));
		} else {
			// GONE removes the footer's space, so rows inside a date group stay compact.
			txtDaySaleDt.setVisibility(View.GONE);
			txtDayItmCd.setVisibility(View.GONE);
			txtDaySalTyp.setVisibility(View.GONE);
			txtDayBoxQty.setVisibility(View.GONE);
			txtDayEaQty.setVisibility(View.GONE);
			txtDayTotAmt.setVisibility(View.GONE);
			txtDaySuppAmt.setVisibility(View.GONE);
			txtDaySumAmt.setVisibility(View.GONE);
			txtDayGrntAmt.setVisibility(View.GONE);
			txtDayPayAmt.setVisibility(View.GONE);
			txtDayBalAmt.setVisibility(View.GONE);
		}
		
		// 월 통계
		TextView txtMonSaleDt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_DT_monsumm);
		// Monthly footer views; as in the day footer, the leading cells only toggle visibility.
		TextView txtMonItmCd = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_ITM_CD_monsumm);
		TextView txtMonSalTyp = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_TYP_monsumm);
		TextView txtMonBoxQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOX_QTY_monsumm);
		TextView txtMonEaQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOTL_QTY_monsumm);
		TextView txtMonTotAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_TOT_AMT_monsumm);
		TextView txtMonSuppAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUPP_AMT_monsumm);
		TextView txtMonSumAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUM_AMT_monsumm);
		TextView txtMonGrntAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_GRNT_AMT_monsumm);
		TextView txtMonPayAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_PAY_AMT_monsumm);
		TextView txtMonBalAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BAL_AMT_monsumm);
		
		// Same rule as the day footer, keyed on SAL_DT_MONTH. It shows when the next row falls in
		// another month (except on the first row), or on the last row.
		if ( !curMonth.equals(nextMonth) && position != 0 || position == _resMgr.getRowCount() - 1 ) {
			txtMonSaleDt.setVisibility(View.VISIBLE);
			txtMonItmCd.setVisibility(View.VISIBLE);
			txtMonSalTyp.setVisibility(View.VISIBLE);
			txtMonBoxQty.setVisibility(View.VISIBLE);
			txtMonEaQty.setVisibility(View.VISIBLE);
			txtMonTotAmt.setVisibility(View.VISIBLE);
			txtMonSuppAmt.setVisibility(View.VISIBLE);
			txtMonSumAmt.setVisibility(View.VISIBLE);
			txtMonGrntAmt.setVisibility(View.VISIBLE);
			txtMonPayAmt.setVisibility(View.VISIBLE);
			txtMonBalAmt.setVisibility(View.VISIBLE);
			
			// Each monthly sum is keyed on SAL_DT_MONTH equal to the current row's month value.
			txtMonBoxQty.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY", "SAL_DT_MONTH", curMonth)));
			txtMonEaQty.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY", "SAL_DT_MONTH", curMonth)));
			txtMonTotAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT", "SAL_DT_MONTH", curMonth)));
			txtMonSuppAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT", "SAL_DT_MONTH", curMonth)));
			txtMonSumAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT", "SAL_DT_MONTH", curMonth)));
			txtMonGrntAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("VES_FG00", "SAL_DT_MONTH", curMonth)+_resMgr.getSum("VES_FG10", "SAL_DT_MONTH", curMonth)));
			txtMonPayAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT", "SAL_DT_MONTH", curMonth)));
			// Again the current row's balance, not a monthly sum.
			txtMonBalAmt.setText(BonaNumberUtil.longToStringComma(balAmt));
		} else {
			txtMonSaleDt.setVisibility(View.GONE);
			txtMonItmCd.setVisibility(View.GONE);
			txtMonSalTyp.setVisibility(View.GONE);
			txtMonBoxQty.setVisibility(View.GONE);
			txtMonEaQty.setVisibility(View.GONE);
			txtMonTotAmt.setVisibility(View.GONE);
			txtMonSuppAmt.setVisibility(View.GONE);
			txtMonSumAmt.setVisibility(View.GONE);
			txtMonGrntAmt.setVisibility(View.GONE);
			txtMonPayAmt.setVisibility(View.GONE);
			txtMonBalAmt.setVisibility(View.GONE);
		}
		
		// 총 통계
		TextView txtTotSaleDt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_DT_totsumm);
		// Grand-total footer views, shown only beneath the final row.
		TextView txtTotItmCd = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_ITM_CD_totsumm);
		TextView txtTotSalTyp = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SAL_TYP_totsumm);
		TextView txtTotBoxQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOX_QTY_totsumm);
		TextView txtTotEaQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BOTL_QTY_totsumm);
		TextView txtTotTotAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_TOT_AMT_totsumm);
		TextView txtTotSuppAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUPP_AMT_totsumm);
		TextView txtTotSumAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_SUM_AMT_totsumm);
		TextView txtTotGrntAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_GRNT_AMT_totsumm);
		TextView txtTotPayAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_PAY_AMT_totsumm);
		TextView txtTotBalAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i13_BAL_AMT_totsumm);
		
		// Only the last row gets the grand total, which stacks under that row's day and month
		// footers, both of which also always show there.
		if ( position == _resMgr.getRowCount() - 1 ) {
			txtTotSaleDt.setVisibility(View.VISIBLE);
			txtTotItmCd.setVisibility(View.VISIBLE);
			txtTotSalTyp.setVisibility(View.VISIBLE);
			txtTotBoxQty.setVisibility(View.VISIBLE);
			txtTotEaQty.setVisibility(View.VISIBLE);
			txtTotTotAmt.setVisibility(View.VISIBLE);
			txtTotSuppAmt.setVisibility(View.VISIBLE);
			txtTotSumAmt.setVisibility(View.VISIBLE);
			txtTotGrntAmt.setVisibility(View.VISIBLE);
			txtTotPayAmt.setVisibility(View.VISIBLE);
			txtTotBalAmt.setVisibility(View.VISIBLE);
			
			// The one-argument getSum covers every row, unlike the keyed sums above.
			txtTotBoxQty.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY")));
			txtTotEaQty.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY")));
			txtTotTotAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT")));
			txtTotSuppAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
			txtTotSumAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
			// Adds both VES_FG totals, as in the row and subtotal guarantee cells.
			txtTotGrntAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("VES_FG00") + _resMgr.getSum("VES_FG10")));
			txtTotPayAmt.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT")));
			// On the last row, balAmt is the final row's balance.
			txtTotBalAmt.setText(BonaNumberUtil.longToStringComma(balAmt));
		} else {
			// Hidden with GONE on every other row, including recycled views that previously held
			// the last position.
			txtTotSaleDt.setVisibility(View.GONE);
			txtTotItmCd.setVisibility(View.GONE);
			txtTotSalTyp.setVisibility(View.GONE);
			txtTotBoxQty.setVisibility(View.GONE);
			txtTotEaQty.setVisibility(View.GONE);
			txtTotTotAmt.setVisibility(View.GONE);
			txtTotSuppAmt.setVisibility(View.GONE);
			txtTotSumAmt.setVisibility(View.GONE);
			txtTotGrntAmt.setVisibility(View.GONE);
			txtTotPayAmt.setVisibility(View.GONE);
			txtTotBalAmt.setVisibility(View.GONE);
		}
		
		return itemView;
	}
}
