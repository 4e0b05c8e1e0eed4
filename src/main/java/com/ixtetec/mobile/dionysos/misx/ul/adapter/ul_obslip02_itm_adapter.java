/*
 * Renders customer rows from a BonaJsonManager result. Each row shows the sales person, the
 * customer, a CYCLE count with a coloured marker, the D_SUPP_AMT sales total, and the change
 * against the previous month. getView points the manager's shared row cursor at the position
 * before reading any attribute, and it sets every view property on each call so recycled rows stay
 * correct. getItem moves the same cursor as a side effect.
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

public class ul_obslip02_itm_adapter extends BaseAdapter {
    Activity _context;
    LayoutInflater _inflater;

    BonaJsonManager _resMgr;

    public ul_obslip02_itm_adapter(Activity context, BonaJsonManager JsonResult){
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
            convertView = _inflater.inflate(R.layout.ul_obslip02_01_itm, parent, false);
        }

        LinearLayout lay_obslip02 = convertView.findViewById(R.id.lay_obslip02);
        TextView tv_obslip02_mark = convertView.findViewById(R.id.tv_obslip02_01_MARK);
        // This view receives the CYCLE value, even though its layout id carries the NON_SAL_DD
        // name.
        TextView tv_obslip02_cycle = convertView.findViewById(R.id.tv_obslip02_01_NON_SAL_DD);
        TextView tv_obslip02_sal_chrg_cd = convertView.findViewById(R.id.tv_obslip02_01_SAL_CHRG_CD);
        TextView tv_obslip02_cust_cd = convertView.findViewById(R.id.tv_obslip02_01_CUST_CD);
        TextView tv_obslip02_supp_amt = convertView.findViewById(R.id.tv_obslip02_01_SUPP_AMT);
        TextView tv_obslip02_diff = convertView.findViewById(R.id.tv_obslip02_01_DIFF);

        // Odd positions get a light grey-blue background and even positions white. Both branches
        // set a colour so a recycled view never keeps its old stripe.
        if (position % 2 != 0)
        {
            lay_obslip02.setBackgroundColor(Color.parseColor("#e8ebf1"));
        }
        else
        {
            lay_obslip02.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        _resMgr.setRowPosition(position);

        tv_obslip02_sal_chrg_cd
                .setText("[" + _resMgr.getRowAttribute("SAL_CHRG_CD") + "]" + _resMgr.getRowAttribute("SAL_CHRG_NM"));
        tv_obslip02_cust_cd
                .setText("[" + _resMgr.getRowAttribute("CUST_CD") + "]" + _resMgr.getRowAttribute("CUST_NM"));

        // CYCLE is parsed as a double and truncated toward zero, so "19.7" becomes 19 and falls in
        // the caution band. The displayed text keeps the original value, comma-formatted.
        int mark = (int)Double.parseDouble(_resMgr.getRowAttributeToString("CYCLE"));

        tv_obslip02_cycle.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("CYCLE")));

        // Bands on the truncated count: 30 and above is danger, 20 to 29 warning, 10 to 19
        // caution, and anything lower, negatives included, green. The colour replaces the marker's
        // background outright.
        if (mark >= 30) {
            tv_obslip02_mark.setBackgroundResource(R.color.danger);
        } else if (mark >= 20 && mark < 30) {
            tv_obslip02_mark.setBackgroundResource(R.color.warning);
        } else if (mark >= 10 && mark < 20) {
            tv_obslip02_mark.setBackgroundResource(R.color.caution);
        } else {
            tv_obslip02_mark.setBackgroundResource(R.color.green);
        }
        // Reads "cumulative sales: N won", with D_SUPP_AMT comma-formatted by BonaNumberUtil.
        tv_obslip02_supp_amt
                .setText("누계매출:"+BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("D_SUPP_AMT"))+"원");

        // Zero and positive differences get an explicit "+" and blue text. Negative differences
        // get no added sign and red text.
        Double val_diff = Double.parseDouble(_resMgr.getRowAttributeToString("DIFF_AMT"));
        if(val_diff >= 0) {
            tv_obslip02_diff
                    .setText("전월대비: +" + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DIFF_AMT")) + "원");
            tv_obslip02_diff.setTextColor(Color.BLUE);
        } else {
            tv_obslip02_diff
                    .setText("전월대비: " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DIFF_AMT")) + "원");
            tv_obslip02_diff.setTextColor(Color.RED);
        }

        return convertView;
    }
}
