/*
 * Renders sales achievement rows from a BonaJsonManager result. Each row shows the sales person,
 * the customer, an achievement rate with a coloured status badge, cumulative sales, and the change
 * against the previous month. getView points the manager's shared row cursor at the position
 * before reading any attribute, stripes rows by position, and picks the badge label and tint from
 * rate bands. getItem also moves that cursor, so reads are only valid right after a setRowPosition
 * call in the same method.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_obsale02_itm_adapter extends BaseAdapter {

    Activity _context;
    LayoutInflater _inflater;

    BonaJsonManager _resMgr;

    public ul_obsale02_itm_adapter(Activity context, BonaJsonManager JsonResult){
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

        // Rows are recycled, so every view property below is assigned on each call rather than
        // only when the view is inflated.
        if (convertView == null) {

            convertView = _inflater.inflate(R.layout.ul_obsale02_01_itm, parent, false);
        }
        LinearLayout lay_obsale02 = convertView.findViewById(R.id.lay_obsale02);
        TextView tv_obsale02_mark = convertView.findViewById(R.id.tv_obsale02_01_MARK);
        TextView tv_obsale02_mark_text = convertView.findViewById(R.id.tv_obsale02_01_MARK_TEXT);
        TextView tv_obsale02_sal_chrg_cd = convertView.findViewById(R.id.tv_obsale02_01_SAL_CHRG_CD);
        TextView tv_obsale02_cust_cd = convertView.findViewById(R.id.tv_obsale02_01_CUST_CD);
        TextView tv_obsale02_supp_amt = convertView.findViewById(R.id.tv_obsale02_01_SUPP_AMT);
        TextView tv_obsale02_diff = convertView.findViewById(R.id.tv_obsale02_01_DIFF);

        // Odd positions get a light grey-blue background and even positions white. Both branches
        // set a colour so a recycled view never keeps its old stripe.
        if (position % 2 != 0)
        {
            lay_obsale02.setBackgroundColor(Color.parseColor("#e8ebf1"));
        }
        else
        {
            lay_obsale02.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        _resMgr.setRowPosition(position);

        tv_obsale02_sal_chrg_cd
                .setText("[" + _resMgr.getRowAttribute("SAL_CHRG_CD") + "]" + _resMgr.getRowAttribute("SAL_CHRG_NM"));
        tv_obsale02_cust_cd
                .setText("[" + _resMgr.getRowAttribute("CUST_CD") + "]" + _resMgr.getRowAttribute("CUST_NM"));

        // RATE is parsed from its string form; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        Double rate = Double.parseDouble(_resMgr.getRowAttributeToString("RATE"));

        // The rate is printed through Double's string form, so 80 shows as "80.0%".
        tv_obsale02_mark_text.setText(rate + "%");

        // Bands: below 75 is danger, 75 to under 85 is warning, 85 to under 100 is caution, and
        // 100 or more is normal. For example, a rate of 80.5 shows the warning label in the
        // warning colour. The badge's existing background is tinted with SRC_ATOP, so its shape
        // stays and only its colour changes.
        if (rate < 75) {
            tv_obsale02_mark.setText("위험");
                tv_obsale02_mark.getBackground().setColorFilter(_context.getResources().getColor(R.color.danger), PorterDuff.Mode.SRC_ATOP);

        } else if (rate < 85 && rate >= 75) {
            tv_obsale02_mark.setText("경고");
                tv_obsale02_mark.getBackground().setColorFilter(_context.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);

        } else if (rate < 100 && rate >= 85) {
            tv_obsale02_mark.setText("주의");
                tv_obsale02_mark.getBackground().setColorFilter(_context.getResources().getColor(R.color.caution), PorterDuff.Mode.SRC_ATOP);

        } else if (rate >= 100) {
            tv_obsale02_mark.setText("정상");
            tv_obsale02_mark.getBackground().setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);

        }
        // Reads "cumulative sales: N won", with ACC_SUPP_AMT comma-formatted by BonaNumberUtil.
        tv_obsale02_supp_amt
                .setText("누계매출:"+BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("ACC_SUPP_AMT"))+"원");

        // Zero and positive differences get an explicit "+" and blue text, so "0" shows as "+0".
        // Negative differences get no added sign and red text.
        Double val_diff = Double.parseDouble(_resMgr.getRowAttributeToString("DIFF_AMT"));
        if(val_diff >= 0) {
            tv_obsale02_diff
                    .setText("전월대비: +" + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DIFF_AMT")) + "원");
            tv_obsale02_diff.setTextColor(Color.BLUE);
        } else {
            tv_obsale02_diff
                    .setText("전월대비: " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DIFF_AMT")) + "원");
            tv_obsale02_diff.setTextColor(Color.RED);
        }
        return convertView;
    }
}
