/*
 * Renders customer rows from a BonaJsonManager result. Each row shows the sales person, the
 * customer, the NON_SAL_DD day count with a coloured marker, the D_SAL_AMT sales total, and the
 * change against the previous month. getView points the manager's shared row cursor at the
 * position before reading attributes. It also assigns every view property on each call, so
 * recycled rows never keep another row's values. getItem moves the same cursor as a side effect.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_obsale03_itm_adapter extends BaseAdapter {
    Activity _context;
    LayoutInflater _inflater;

    BonaJsonManager _resMgr;

    public ul_obsale03_itm_adapter(Activity context, BonaJsonManager JsonResult){
        _context = context;
        _resMgr = JsonResult;
        _inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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

        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.ul_obsale03_01_itm, parent, false);
        }

        LinearLayout lay_obsale03 = convertView.findViewById(R.id.lay_obsale03);
        TextView tv_obsale03_mark = convertView.findViewById(R.id.tv_obsale03_01_MARK);
        TextView tv_obsale03_non_sal_dd = convertView.findViewById(R.id.tv_obsale03_01_NON_SAL_DD);
        TextView tv_obsale03_sal_chrg_cd = convertView.findViewById(R.id.tv_obsale03_01_SAL_CHRG_CD);
        TextView tv_obsale03_cust_cd = convertView.findViewById(R.id.tv_obsale03_01_CUST_CD);
        TextView tv_obsale03_supp_amt = convertView.findViewById(R.id.tv_obsale03_01_SUPP_AMT);
        TextView tv_obsale03_diff = convertView.findViewById(R.id.tv_obsale03_01_DIFF);

        // Odd positions get a light grey-blue background and even positions white. Both branches
        // set a colour so a recycled view never keeps its old stripe.
        if (position % 2 != 0)
        {
            lay_obsale03.setBackgroundColor(Color.parseColor("#e8ebf1"));
        }
        else
        {
            lay_obsale03.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        _resMgr.setRowPosition(position);

        tv_obsale03_sal_chrg_cd
                .setText("[" + _resMgr.getRowAttribute("SAL_CHRG_CD") + "]" + _resMgr.getRowAttribute("SAL_CHRG_NM"));
        tv_obsale03_cust_cd
                .setText("[" + _resMgr.getRowAttribute("CUST_CD") + "]" + _resMgr.getRowAttribute("CUST_NM"));

        // The day count is parsed as a double and truncated toward zero, so "29.9" counts as 29
        // and lands in the warning band. The text view below still shows the untruncated value,
        // comma-formatted. A non-numeric value throws NumberFormatException.
        int mark = (int)Double.parseDouble(_resMgr.getRowAttributeToString("NON_SAL_DD"));

        tv_obsale03_non_sal_dd.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("NON_SAL_DD")));

        // Bands on the truncated count: 30 and above is danger, 20 to 29 warning, 10 to 19
        // caution, and anything lower, negatives included, green. setBackgroundResource replaces
        // the marker's whole background with the colour rather than tinting it.
        if (mark >= 30) {
            tv_obsale03_mark.setBackgroundResource(R.color.danger);
        } else if (mark >= 20 && mark < 30) {
            tv_obsale03_mark.setBackgroundResource(R.color.warning);
        } else if (mark >= 10 && mark < 20) {
            tv_obsale03_mark.setBackgroundResource(R.color.caution);
        } else {
            tv_obsale03_mark.setBackgroundResource(R.color.green);
        }
        // Reads "cumulative sales: N won", with D_SAL_AMT comma-formatted by BonaNumberUtil.
        tv_obsale03_supp_amt
                .setText("누계매출:"+BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_SAL_AMT"))+"원");

        // Zero and positive differences get an explicit "+" and blue text. Negative differences
        // get no added sign and red text.
        Double val_diff = Double.parseDouble(_resMgr.getRowAttributeToString("DIFF_AMT"));
        if(val_diff >= 0) {
            tv_obsale03_diff
                    .setText("전월대비: +" + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DIFF_AMT")) + "원");
            tv_obsale03_diff.setTextColor(Color.BLUE);
        } else {
            tv_obsale03_diff
                    .setText("전월대비: " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DIFF_AMT")) + "원");
            tv_obsale03_diff.setTextColor(Color.RED);
        }

        return convertView;
    }
}
