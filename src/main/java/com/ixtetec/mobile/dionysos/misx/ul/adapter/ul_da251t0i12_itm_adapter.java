/*
 * Binds each row of a shared BonaJsonManager result set to one list item, showing customer, box
 * and bottle counts, amounts, balance and margin with comma formatting. getItem and getView both
 * move the manager's current row with setRowPosition before reading, so the manager works as a
 * shared cursor. Every read depends on the position set just before it. The final row also shows a
 * grand-total footer built from getSum over all rows. Its margin rate is recomputed from the
 * summed margin and margin base, not averaged from row rates.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

/**
 * Listadapter
 */
public class ul_da251t0i12_itm_adapter extends BaseAdapter {
	
	/**
	 * Activity used only to obtain the layout inflater service.
	 */
	Activity _context;
	/**
	 * Row source shared with the caller; getItem and getView both change its current row position.
	 */
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;

	public ul_da251t0i12_itm_adapter(Activity context, BonaJsonManager resMgr) {
		_context = context;
		_resMgr = resMgr;
		// The inflater is fetched once here and reused for every newly inflated item view.
		_inflater = (LayoutInflater)_context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// The list length follows the manager's row count, so an empty result yields no items and
		// therefore no total footer.
		return _resMgr.getRowCount();
	}
	 
	@Override
	public Object getItem(int position) {
		// Moves the shared cursor as a side effect, so later attribute reads elsewhere see this
		// row.
		_resMgr.setRowPosition(position);
		
		return _resMgr.getRow();
	}
 
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than any key in the row
		// data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled convertView keeps the footer visibility of the row it last showed, which is
		// why both branches below set visibility explicitly.
		if (itemView == null) {
			// attachToRoot is false so the list attaches the returned view itself.
			itemView = _inflater.inflate(R.layout.ul_da251t0i12_01_itm, parent, false);
		}
		
		TextView txtCustCd = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_CUST_CD);
		TextView txtQty = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_QTY);
		TextView txtTotAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_TOT_AMT);
		TextView txtSuppAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_SUPP_AMT);
		TextView txtSumAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_SUM_AMT);
		TextView txtDepositAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_DEPOSIT_AMT);
		TextView txtPerddBal = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_PERDD_BAL);
		TextView txtMarginAmt = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_MARGIN_AMT);
		TextView txtMarginRate = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_MARGIN_RATE);
		
		TextView txtCustCdSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_CUST_CD_summ);
		TextView txtQtySummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_QTY_summ);
		TextView txtTotAmtSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_TOT_AMT_summ);
		TextView txtSuppAmtSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_SUPP_AMT_summ);
		TextView txtSumAmtSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_SUM_AMT_summ);
		TextView txtDepositAmtSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_DEPOSIT_AMT_summ);
		TextView txtPerddBalSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_PERDD_BAL_summ);
		TextView txtMarginAmtSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_MARGIN_AMT_summ);
		TextView txtMarginRateSummay = (TextView) itemView.findViewById(R.id.txt_ul_da251t0i12_MARGIN_RATE_summ);
		
		// Must run before the attribute reads below, which all read the row at the cursor.
		_resMgr.setRowPosition(position);
		
		// 거래처 
		txtCustCd.setText("[" + _resMgr.getRowAttribute("PRMC_CD") + "]" + _resMgr.getRowAttribute("CUST_NM"));
		// 건 수
		txtQty.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY"))+"/"+BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY")));
		// 총 금액
		txtTotAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));
		// 부가세
		txtSuppAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
		// 합계금액
		txtSumAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
		// 입금액
		txtDepositAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DEPOSIT_AMT")));
		// 미 수금
		txtPerddBal.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("NOW_BALAMT")));
		// 마진액
		txtMarginAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("MARGIN_AMT")));
		// 마진율
		txtMarginRate.setText(_resMgr.getRowAttributeToString("MARGIN_RATE"));
		
		// Only the final row carries the footer; with a single row that row is both the only
		// detail line and the total.
		if (position == (_resMgr.getRowCount()-1)) {
			
			txtCustCdSummay.setVisibility(View.VISIBLE);
			txtQtySummay.setVisibility(View.VISIBLE);
			txtTotAmtSummay.setVisibility(View.VISIBLE);
			txtSuppAmtSummay.setVisibility(View.VISIBLE);
			txtSumAmtSummay.setVisibility(View.VISIBLE);
			txtDepositAmtSummay.setVisibility(View.VISIBLE);
			txtPerddBalSummay.setVisibility(View.VISIBLE);
			txtMarginAmtSummay.setVisibility(View.VISIBLE);
			txtMarginRateSummay.setVisibility(View.VISIBLE);
			
			/**
			 * 거래처  				txt_ul_da251t0i12_CUST_CD_summ
			 * 건 수/			 txt_ul_da251t0i12_QTY_summ  
			 * 총 금액				txt_ul_da251t0i12_TOT_AMT_summ
			 * 부가세				txt_ul_da251t0i12_SUPP_AMT_summ
			 * 합계 금액 			txt_ul_da251t0i12_SUM_AMT_summ
			 * 입금액				txt_ul_da251t0i12_DEPOSIT_AMT_summ
			 * 미수금 				txt_ul_da251t0i12_PERDD_BAL_summ
			 * 마진액				txt_ul_da251t0i12_MARGIN_AMT_summ
			 * 마진율 				txt_ul_da251t0i12_MARGIN_RATE_summ
			 */
			txtCustCdSummay.setText("총 "+_resMgr.getRowCount()+"거래처");
			// Shows summed boxes and bottles separated by a slash, matching the detail row's count
			// cell.
			txtQtySummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("BOX_QTY")) +"/"+ BonaNumberUtil.longToStringComma(_resMgr.getSum("BOTL_QTY")));
			txtTotAmtSummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT")));
			txtSuppAmtSummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
			txtSumAmtSummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
			txtDepositAmtSummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("DEPOSIT_AMT")));
			txtPerddBalSummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("NOW_BALAMT")));
			txtMarginAmtSummay.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("MARGIN_AMT")));
			
			// A zero margin base would make the division below yield Infinity or NaN, so the rate
			// cell is left blank instead.
			if (_resMgr.getSum("MARGIN_BASE") ==0) {
				txtMarginRateSummay.setText("");
			} else {
				Long marginamt = _resMgr.getSum("MARGIN_AMT");
				Long marginbase = _resMgr.getSum("MARGIN_BASE");
				
				// Rounds the ratio to three decimals half away from zero: margin 1234 over base
				// 10000 gives 0.1234, plus 0.0005 is 0.1239, times 1000 is 123.9.
				Double calcNum = (marginamt.doubleValue()/marginbase.doubleValue()+Math.signum(marginamt.doubleValue()/marginbase.doubleValue())*0.0005)*1000;  // 반올림
				// Truncation toward zero completes the rounding: 123.9 becomes 123, and -124.1
				// (from a ratio of -0.1236) becomes -124.
				int remainmargin = Double.valueOf(calcNum).intValue();// 소수점 버리기 
				// Dividing by 10 yields a percentage with one decimal, so 123 shows as 12.3 and
				// -124 as -12.4.
				txtMarginRateSummay.setText((Double.valueOf(Double.parseDouble(remainmargin +"")/10)).toString());
			}
			
		} else {
			// GONE rather than INVISIBLE removes the footer's space on every non-final row.
			txtCustCdSummay.setVisibility(View.GONE);
			txtQtySummay.setVisibility(View.GONE);
			txtTotAmtSummay.setVisibility(View.GONE);
			txtSuppAmtSummay.setVisibility(View.GONE);
			txtSumAmtSummay.setVisibility(View.GONE);
			txtDepositAmtSummay.setVisibility(View.GONE);
			txtPerddBalSummay.setVisibility(View.GONE);
			txtMarginAmtSummay.setVisibility(View.GONE);
			txtMarginRateSummay.setVisibility(View.GONE);
		}
		
		return itemView;
	}
}
