/*
 * Shows each row of a BonaJsonManager result as an item with code, name, the TOT_BOX and TOT_BOTL
 * totals, and two sets of box and bottle price columns bound to the _D and _U views. In each set
 * the unit price and VAT columns are shown as read, while the third column is computed by adding
 * the two with sumStringDouble. Every shown number then goes through stringToStringComma. getView
 * and getItem both move the manager's shared row cursor, and all reads follow the setRowPosition
 * call in getView.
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

public class ul_item_status_adapter extends BaseAdapter {
	Activity _context;
	BonaJsonManager _resMgr;
	LayoutInflater _inflater;

	public ul_item_status_adapter(Activity context, BonaJsonManager resMgr) 
	{
		this._context = context;
		this._resMgr = resMgr;
		this._inflater = (LayoutInflater) context.getSystemService(this._context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return _resMgr.getRowCount();
	}

	@Override
	public Object getItem(int position) {

		// Side effect: leaves the shared cursor on position.
		_resMgr.setRowPosition(position);
		return _resMgr.getRow();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Inflates only when no view is recycled; every text view is set below, so old values from
		// a recycled view do not remain.
		if (convertView == null) {
			convertView = this._inflater.inflate(R.layout.ul_item_status, parent, false);
		}
		
		TextView txt_itm_cd = (TextView)convertView.findViewById(R.id.txt_ul_item_status_ITEM_CD); 
		TextView txt_itm_nm = (TextView)convertView.findViewById(R.id.txt_ul_item_status_ITEM_NM); 
		TextView txt_prch_box_sum = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRCH_BOX_SUM);
		TextView txt_prch_ea_sum = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRCH_EA_SUM);
		TextView txt_prmc_box_supp_d = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_BOX_SUPP_D);
		TextView txt_prmc_box_vat_d = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_BOX_VAT_D);
		TextView txt_prmc_box_sum_d = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_BOX_SUM_D);
		TextView txt_prmc_ea_supp_d = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_EA_SUPP_D);
		TextView txt_prmc_ea_vat_d = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_EA_VAT_D);
		TextView txt_prmc_ea_sum_d = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_EA_SUM_D);
		TextView txt_prmc_box_supp_u = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_BOX_SUPP_U);
		TextView txt_prmc_box_vat_u = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_BOX_VAT_U);
		TextView txt_prmc_box_sum_u = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_BOX_SUM_U);
		TextView txt_prmc_ea_supp_u = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_EA_SUPP_U);
		TextView txt_prmc_ea_vat_u = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_EA_VAT_U);
		TextView txt_prmc_ea_sum_u = (TextView)convertView.findViewById(R.id.txt_ul_item_status_PRMC_EA_SUM_U);
		
		// Must come before every attribute read below, since the manager returns values for
		// whichever row its cursor is on.
		_resMgr.setRowPosition(position);
		
		// The data keys are ITM_CD and ITM_NM, while the view ids spell the same fields ITEM_CD
		// and ITEM_NM.
		txt_itm_cd.setText(_resMgr.getRowAttributeToString("ITM_CD"));
		txt_itm_nm.setText(_resMgr.getRowAttributeToString("ITM_NM"));
		txt_prch_box_sum.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_BOX")));
		txt_prch_ea_sum.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_BOTL")));
		txt_prmc_box_supp_d.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_BOX_UTPRI")));
		txt_prmc_box_vat_d.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_BOX_VAT")));
		// The sum column is computed, not read: D_BOX_UTPRI "1000" and D_BOX_VAT "100" give
		// "1100.0", which is then passed to stringToStringComma. If either value is empty or not
		// numeric, an empty string is passed on instead. The three other sum columns below follow
		// the same pattern.
		txt_prmc_box_sum_d.setText(BonaNumberUtil.stringToStringComma(sumStringDouble(_resMgr.getRowAttributeToString("D_BOX_UTPRI"), _resMgr.getRowAttributeToString("D_BOX_VAT"))));
		txt_prmc_ea_supp_d.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_BOTL_UTPRI")));
		txt_prmc_ea_vat_d.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_BOTL_VAT")));
		txt_prmc_ea_sum_d.setText(BonaNumberUtil.stringToStringComma(sumStringDouble(_resMgr.getRowAttributeToString("D_BOTL_UTPRI"), _resMgr.getRowAttributeToString("D_BOTL_VAT"))));
		txt_prmc_box_supp_u.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("U_BOX_UTPRI")));
		txt_prmc_box_vat_u.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("U_BOX_VAT")));
		txt_prmc_box_sum_u.setText(BonaNumberUtil.stringToStringComma(sumStringDouble(_resMgr.getRowAttributeToString("U_BOX_UTPRI"), _resMgr.getRowAttributeToString("U_BOX_VAT"))));
		txt_prmc_ea_supp_u.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("U_BOTL_UTPRI")));
		txt_prmc_ea_vat_u.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("U_BOTL_VAT")));
		txt_prmc_ea_sum_u.setText(BonaNumberUtil.stringToStringComma(sumStringDouble(_resMgr.getRowAttributeToString("U_BOTL_UTPRI"), _resMgr.getRowAttributeToString("U_BOTL_VAT"))));
		
		return convertView;
	}
	
	// Adds two numeric strings; returns "" if either cannot be parsed
	String sumStringDouble(String stringInt1, String stringInt2)
	{
		
		try
		{
			// Double.parseDouble throws NumberFormatException for empty or non-numeric text and
			// NullPointerException for null; catching Exception sends all of these to the
			// empty-string return.
			double int1 = Double.parseDouble(stringInt1);
			double int2 = Double.parseDouble(stringInt2);
			
			double sum = int1 + int2;
			
			// String.valueOf on a double always has a decimal part, as in 1100.0, and switches to
			// exponent form from ten million up, as in 1.2345678E7; that text is what the caller
			// formats.
			String sumString = String.valueOf(sum);
			
			sumString = String.valueOf(sum);
			
			return sumString;
			
		}
		catch(Exception e)
		{
			
		}
		// Reached only after an exception in the parse or the sum.
		return "";
	}

}
