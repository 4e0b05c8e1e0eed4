/*
 * Binds rows from a BonaJsonManager to a list of lines, each with a checkbox, and adds a totals
 * line with an overall margin rate under the final row. The manager is a shared row cursor:
 * getItem, getView and the checkbox listener each move it to their row before reading or writing.
 * The checkbox writes its state into the row's CHK attribute as "1" or "0", so the check state
 * lives in the manager and not in the recycled view.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da251t0i03_itm_adapter  extends BaseAdapter {

    Activity _context;
    /**
     * Shared with the caller; besides being read, it receives the CHK values written by the
     * checkbox listener.
     */
    BonaJsonManager _resMgr = null;
    LayoutInflater _inflater;

    public ul_da251t0i03_itm_adapter(Activity c, BonaJsonManager resMgr)
    {
        _context = c;
        _resMgr = resMgr;
        _inflater = (LayoutInflater)_context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return _resMgr.getRowCount();
    }

    @Override
    public Object getItem(int location) {
        // Leaves the shared cursor on location after returning that row.
        _resMgr.setRowPosition(location);
        return _resMgr.getRow();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final BonaJsonManager resMgr = _resMgr;

        if (vi == null)
            vi = _inflater.inflate(R.layout.ul_da251t0i03_01_itm,parent,false);

        final CheckBox chkBox = (CheckBox) vi.findViewById(R.id.chk_ul_da251t0i03_CHK);

        final TextView SAL_CLSS_TYP = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_SAL_CLSS_TYP);
        final TextView BOX_QTY = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_BOX_QTY);
        final TextView BOTL_QTY = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_BOTL_QTY);
        final TextView SUM_AMT = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_SUM_AMT);
        final TextView SUPP_AMT = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_SUPP_AMT);
        final TextView PRMC_AMT = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_PRMC_AMT);
        final TextView MARGN_AMT = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_MARGN_AMT);
        final TextView MARGN_RATE = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_MARGN_RATE);

        // Every read below, and the checked state, come from this row.
        resMgr.setRowPosition(position);

        //체크박스 사용시

        chkBox.setChecked(resMgr.getRowAttributeToString("CHK").equals("1"));
        // The tag is rewritten on every bind so that the listener acts on the row this recycled
        // checkbox now shows. The checked state above is likewise set from CHK each time, and any
        // value other than "1" shows as unchecked.
        chkBox.setTag(position);

        SAL_CLSS_TYP.setText(resMgr.getRowAttributeToString("SAL_CLSS_TYP_NM"));
        BOX_QTY.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("BOX_QTY")));
        BOTL_QTY.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("BOTL_QTY")));
        SUM_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("SUM_AMT")));
        SUPP_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("SUPP_AMT")));
        PRMC_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("PRMC_AMT")));
        MARGN_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("MARGN_AMT")));
        // MARGN_RATE is shown exactly as stored, without the formatting the amounts get.
        MARGN_RATE.setText(resMgr.getRowAttributeToString("MARGN_RATE"));


        final TextView chk = (TextView) vi.findViewById(R.id.txt_ul_da251t0i03_CHK_summ);
        final TextView SAL_CLSS_TYP_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_SAL_CLSS_TYP_summ);
        final TextView BOX_QTY_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_BOX_QTY_summ);
        final TextView BOTL_QTY_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_BOTL_QTY_summ);
        final TextView SUM_AMT_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_SUM_AMT_summ);
        final TextView SUPP_AMT_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_SUPP_AMT_summ);
        final TextView PRMC_AMT_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_PRMC_AMT_summ);
        final TextView MARGN_AMT_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_MARGN_AMT_summ);
        final TextView MARGN_RATE_summ = (TextView)vi.findViewById(R.id.txt_ul_da251t0i03_MARGN_RATE_summ);
        // A new listener replaces the previous one on each bind. It takes the row from the tag set
        // above and moves the cursor there before touching CHK.
        chkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                int position = (Integer)cb.getTag();
                resMgr.setRowPosition(position);

                // The checkbox toggles itself before onClick runs, and this branch then sets the
                // checked state from the new CHK value so the view and the row agree. A CHK of "0"
                // becomes "1"; any other value becomes "0".
                if(resMgr.getRowAttribute("CHK").equals("0")) {
                    resMgr.setRowAttribute("CHK", "1");
                    cb.setChecked(true);
                } else {
                    resMgr.setRowAttribute("CHK", "0");
                    cb.setChecked(false);
                }
            }
        });

        // Only the last row shows the nine totals views; other rows hide them, because a recycled
        // view may still have them visible.
        if (position == resMgr.getRowCount() - 1) {
            chk.setVisibility(View.VISIBLE);
            SAL_CLSS_TYP_summ.setVisibility(View.VISIBLE);
            BOX_QTY_summ.setVisibility(View.VISIBLE);
            BOTL_QTY_summ.setVisibility(View.VISIBLE);
            SUM_AMT_summ.setVisibility(View.VISIBLE);
            SUPP_AMT_summ.setVisibility(View.VISIBLE);
            PRMC_AMT_summ.setVisibility(View.VISIBLE);
            MARGN_AMT_summ.setVisibility(View.VISIBLE);
            MARGN_RATE_summ.setVisibility(View.VISIBLE);

            // Totals call getSum with a single column name and are formatted with
            // longToStringComma.
            Long sum_PRMC_amt = new Long(resMgr.getSum("PRMC_AMT"));
            Long sum_MARGIN_amt = new Long(resMgr.getSum("MARGN_AMT"));


            SAL_CLSS_TYP_summ.setText("합계");
            BOX_QTY_summ.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("BOX_QTY")));
            BOTL_QTY_summ.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("BOTL_QTY")));
            SUM_AMT_summ.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("SUM_AMT")));
            SUPP_AMT_summ.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("SUPP_AMT")));
            PRMC_AMT_summ.setText(BonaNumberUtil.longToStringComma(sum_PRMC_amt.longValue()));
            MARGN_AMT_summ.setText(BonaNumberUtil.longToStringComma(sum_MARGIN_amt.longValue()));

            // Writes three sums to standard output; nothing that is displayed depends on these
            // lines.
            System.out.println("SUPP_AMT : "+ resMgr.getSum("SUPP_AMT"));
            System.out.println("SUM_AMT  : "+ resMgr.getSum("SUM_AMT"));
            System.out.println("MARGIN_BASE : "+ resMgr.getSum("MARGIN_BASE"));

            // A zero MARGIN_BASE leaves the rate blank instead of dividing by zero, which with
            // doubles would give Infinity or NaN.
            if(resMgr.getSum("MARGIN_BASE")==0) {
                MARGN_RATE_summ.setText("");
            } else {
                Long MARGIN_AMT = new Long(resMgr.getSum("MARGIN_AMT"));
                Long MARGIN_BASE = new Long(resMgr.getSum("MARGIN_BASE"));
                // The rate is summed MARGIN_AMT divided by summed MARGIN_BASE, computed as
                // doubles.
                Double rate = MARGIN_AMT.doubleValue() / MARGIN_BASE.doubleValue();

                // Percentage rounded to one decimal place
                rate += (rate < 0) ? -0.0005 : 0.0005;
                // Example: 1234 over 10000 is 0.1234, plus 0.0005 is 0.1239, and times 1000 is
                // 123.9.
                rate *= 1000;
                // intValue truncates toward zero, so a negative rate takes a negative half-step.
                // For example, -0.1236 becomes -124.1, then -124, shown as -12.4.
                int nRate = rate.intValue();

                // Dividing the truncated int by 10 restores one decimal place, so 123 becomes
                // 12.3. Double.toString shows a whole rate as, for example, "5.0" and not "5".
                Double result_rate = Double.parseDouble(""+nRate)/10;

                MARGN_RATE_summ.setText(result_rate.toString());
            }

        } else {
            chk.setVisibility(View.GONE);
            SAL_CLSS_TYP_summ.setVisibility(View.GONE);
            BOX_QTY_summ.setVisibility(View.GONE);
            BOTL_QTY_summ.setVisibility(View.GONE);
            SUM_AMT_summ.setVisibility(View.GONE);
            SUPP_AMT_summ.setVisibility(View.GONE);
            PRMC_AMT_summ.setVisibility(View.GONE);
            MARGN_AMT_summ.setVisibility(View.GONE);
            MARGN_RATE_summ.setVisibility(View.GONE);
        }
        return vi;
    }

}
