/*
 * Binds rows held by a BonaJsonManager to a list, one item view per row, grouping rows by
 * SAL_CHRG_CD and adding daily and monthly totals under the final row. The manager works as a row
 * cursor. getItem and getView each move it with setRowPosition before reading, so neither depends
 * on where an earlier call left it. getView reads the previous row's code and then this row's
 * code, and shows the header layout only where the code changes between adjacent rows. List views
 * are recycled, so both branches of each test set text and visibility, and nothing carries over
 * from the row a view showed before.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

/**
 * Holds no row data of its own: the count, the items and every displayed value are read from the
 * manager at bind time.
 */
public class ul_da251t0i02_itm_adapter extends BaseAdapter {
    /**
     * In the shown code this is used only to obtain the layout inflater in the constructor.
     */
    Activity _context;
    /**
     * Holds the manager passed in and reads it through its row cursor. getItem and getView both
     * move that cursor, so other holders of the same manager see it moved.
     */
    BonaJsonManager _resMgr = null;
    LayoutInflater _inflater;

    public ul_da251t0i02_itm_adapter(Activity c, BonaJsonManager resMgr) {
        _context = c;
        _resMgr = resMgr;
        _inflater = (LayoutInflater) _context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list length is the manager's row count, and getView treats count minus one as the
        // row that carries the totals.
        return _resMgr.getRowCount();
    }

    @Override
    public Object getItem(int location) {
        // Moves the shared cursor before calling getRow, so the returned row matches location; the
        // cursor stays on that row afterwards.
        _resMgr.setRowPosition(location);
        return _resMgr.getRow();
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids stay stable only while the row order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        BonaJsonManager resMgr = _resMgr;

        // Inflates only when the list offers no recycled view. parent supplies the layout
        // parameters, and false keeps the view unattached because the list adds it itself.
        if (vi == null)
            vi = _inflater.inflate(R.layout.ul_da251t0i02_01_itm, parent, false);

        // Compare with the previous row's sales person to group rows
        if (position > 0) {
            resMgr.setRowPosition(position - 1);
        }
        // At position 0 the cursor is not moved, so this reads whatever row it last pointed at.
        // The position != 0 test below makes that value irrelevant for the first row.
        String prevSalChrgCd = resMgr.getRowAttributeToString("SAL_CHRG_CD");
        resMgr.setRowPosition(position);
        // Read after moving back to position, so salChrgCd is this row's own code.
        String salChrgCd = resMgr.getRowAttributeToString("SAL_CHRG_CD");

        final TextView SAL_CHRG_CD = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_SAL_CHRG_CD);
        final TextView GBN_NM = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_GBN_NM);
        final TextView SUPP_AMT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_SUPP_AMT);
        final TextView VAT_AMT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_VAT_AMT);
        final TextView GRNT_AMT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_GRNT_AMT);
        final TextView TOT_AMT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_TOT_AMT);
        final TextView PRMC_AMT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_PRMC_AMT);
        final TextView MARGIN_AMT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_MARGIN_AMT);
        final TextView I_CASH = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_CASH);
        final TextView I_ETC = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_ETC);
        final TextView I_TOT = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_TOT);
        final TextView BOND_REM = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_BOND_REM);

        // This layout is visible only on the first row of each run of equal codes.
        final LinearLayout layout = (LinearLayout) vi.findViewById(R.id.lay_ul_da251t0i02);

        // Moves the cursor again before the remaining reads, so they come from this row whatever
        // the earlier calls did to the cursor.
        resMgr.setRowPosition(position);

        // Only adjacent rows are compared, so grouping follows the manager's row order: codes A,
        // A, B, A give headers on rows 0, 2 and 3. Continuation rows get their header text cleared
        // as well as hidden, and the else branch restores both, because a recycled view may arrive
        // in either state.
        if (prevSalChrgCd.equals(salChrgCd) && position != 0) {
            SAL_CHRG_CD.setText("");
            layout.setVisibility(View.GONE);
        } else {
            // The header is the code in square brackets followed by SAL_CHRG_NM; code 101 gives
            // "[101]" with the name appended.
            SAL_CHRG_CD.setText("[" + resMgr.getRowAttributeToString("SAL_CHRG_CD") + "]" + resMgr.getRowAttributeToString("SAL_CHRG_NM"));
            layout.setVisibility(View.VISIBLE);
        }
        GBN_NM.setText(resMgr.getRowAttributeToString("GBN_NM"));
        // Amount columns are read as strings and passed through stringToStringComma; GBN_NM is
        // shown as stored.
        SUPP_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("SUPP_AMT")));
        VAT_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("VAT_AMT")));
        GRNT_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("GRNT_AMT")));
        TOT_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("TOT_AMT")));
        PRMC_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("PRMC_AMT")));
        MARGIN_AMT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("MARGIN_AMT")));
        I_CASH.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("I_CASH")));
        I_ETC.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("I_ETC")));
        I_TOT.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("I_TOT")));
        BOND_REM.setText(BonaNumberUtil.stringToStringComma(resMgr.getRowAttributeToString("BOND_REM")));

        // Every item view carries twelve _d and twelve _mon views that form two total lines; only
        // the last row makes them visible.
        final TextView SAL_CHRG_CD_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_SAL_CHRG_CD_day);
        final TextView GBN_NM_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_GBN_NM_day);
        final TextView SUPP_AMT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_SUPP_AMT_day);
        final TextView VAT_AMT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_VAT_AMT_day);
        final TextView GRNT_AMT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_GRNT_AMT_day);
        final TextView TOT_AMT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_TOT_AMT_day);
        final TextView PRMC_AMT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_PRMC_AMT_day);
        final TextView MARGIN_AMT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_MARGIN_AMT_day);
        final TextView I_CASH_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_CASH_day);
        final TextView I_ETC_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_ETC_day);
        final TextView I_TOT_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_TOT_day);
        final TextView BOND_REM_d = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_BOND_REM_day);
        final TextView SAL_CHRG_CD_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_SAL_CHRG_CD_mon);
        final TextView GBN_NM_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_GBN_NM_mon);
        final TextView SUPP_AMT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_SUPP_AMT_mon);
        final TextView VAT_AMT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_VAT_AMT_mon);
        final TextView GRNT_AMT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_GRNT_AMT_mon);
        final TextView TOT_AMT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_TOT_AMT_mon);
        final TextView PRMC_AMT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_PRMC_AMT_mon);
        final TextView MARGIN_AMT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_MARGIN_AMT_mon);
        final TextView I_CASH_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_CASH_mon);
        final TextView I_ETC_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_ETC_mon);
        final TextView I_TOT_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_I_TOT_mon);
        final TextView BOND_REM_mon = (TextView) vi.findViewById(R.id.txt_ul_da251t0i02_BOND_REM_mon);
        // Daily and monthly totals are shown under the last row only
        if (position == resMgr.getRowCount() - 1) {
            // With a single row, position 0 is both a group's first row and the last row, so it
            // gets the header and both total lines.
            SAL_CHRG_CD_d.setVisibility(View.VISIBLE);
            GBN_NM_d.setVisibility(View.VISIBLE);
            SUPP_AMT_d.setVisibility(View.VISIBLE);
            VAT_AMT_d.setVisibility(View.VISIBLE);
            GRNT_AMT_d.setVisibility(View.VISIBLE);
            TOT_AMT_d.setVisibility(View.VISIBLE);
            PRMC_AMT_d.setVisibility(View.VISIBLE);
            MARGIN_AMT_d.setVisibility(View.VISIBLE);
            I_CASH_d.setVisibility(View.VISIBLE);
            I_ETC_d.setVisibility(View.VISIBLE);
            I_TOT_d.setVisibility(View.VISIBLE);
            BOND_REM_d.setVisibility(View.VISIBLE);
            SAL_CHRG_CD_mon.setVisibility(View.VISIBLE);
            GBN_NM_mon.setVisibility(View.VISIBLE);
            SUPP_AMT_mon.setVisibility(View.VISIBLE);
            VAT_AMT_mon.setVisibility(View.VISIBLE);
            GRNT_AMT_mon.setVisibility(View.VISIBLE);
            TOT_AMT_mon.setVisibility(View.VISIBLE);
            PRMC_AMT_mon.setVisibility(View.VISIBLE);
            MARGIN_AMT_mon.setVisibility(View.VISIBLE);
            I_CASH_mon.setVisibility(View.VISIBLE);
            I_ETC_mon.setVisibility(View.VISIBLE);
            I_TOT_mon.setVisibility(View.VISIBLE);
            BOND_REM_mon.setVisibility(View.VISIBLE);

            // Each daily total calls getSum with its column name, the key GBN_NM and the same
            // label written into GBN_NM_d, then formats the long result with longToStringComma.
            // The monthly line repeats this with its own label, and both lines are recomputed
            // every time the last row is bound.
            SAL_CHRG_CD_d.setText("");
            GBN_NM_d.setText("일");
            SUPP_AMT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("SUPP_AMT", "GBN_NM", "일")));
            VAT_AMT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("VAT_AMT", "GBN_NM", "일")));
            GRNT_AMT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("GRNT_AMT", "GBN_NM", "일")));
            TOT_AMT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("TOT_AMT", "GBN_NM", "일")));
            PRMC_AMT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("PRMC_AMT", "GBN_NM", "일")));
            MARGIN_AMT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("MARGIN_AMT", "GBN_NM", "일")));
            I_CASH_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("I_CASH", "GBN_NM", "일")));
            I_ETC_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("I_ETC", "GBN_NM", "일")));
            I_TOT_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("I_TOT", "GBN_NM", "일")));
            BOND_REM_d.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("BOND_REM", "GBN_NM", "일")));

            SAL_CHRG_CD_mon.setText("");
            GBN_NM_mon.setText("월");
            SUPP_AMT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("SUPP_AMT", "GBN_NM", "월")));
            VAT_AMT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("VAT_AMT", "GBN_NM", "월")));
            GRNT_AMT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("GRNT_AMT", "GBN_NM", "월")));
            TOT_AMT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("TOT_AMT", "GBN_NM", "월")));
            PRMC_AMT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("PRMC_AMT", "GBN_NM", "월")));
            MARGIN_AMT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("MARGIN_AMT", "GBN_NM", "월")));
            I_CASH_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("I_CASH", "GBN_NM", "월")));
            I_ETC_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("I_ETC", "GBN_NM", "월")));
            I_TOT_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("I_TOT", "GBN_NM", "월")));
            BOND_REM_mon.setText(BonaNumberUtil.longToStringComma(resMgr.getSum("BOND_REM", "GBN_NM", "월")));

        } else {
            // Rows that are not last must hide all 24 total views explicitly, since a recycled
            // view may come from the last row with them visible.
            SAL_CHRG_CD_d.setVisibility(View.GONE);
            GBN_NM_d.setVisibility(View.GONE);
            SUPP_AMT_d.setVisibility(View.GONE);
            VAT_AMT_d.setVisibility(View.GONE);
            GRNT_AMT_d.setVisibility(View.GONE);
            TOT_AMT_d.setVisibility(View.GONE);
            PRMC_AMT_d.setVisibility(View.GONE);
            MARGIN_AMT_d.setVisibility(View.GONE);
            I_CASH_d.setVisibility(View.GONE);
            I_ETC_d.setVisibility(View.GONE);
            I_TOT_d.setVisibility(View.GONE);
            BOND_REM_d.setVisibility(View.GONE);
            SAL_CHRG_CD_mon.setVisibility(View.GONE);
            GBN_NM_mon.setVisibility(View.GONE);
            SUPP_AMT_mon.setVisibility(View.GONE);
            VAT_AMT_mon.setVisibility(View.GONE);
            GRNT_AMT_mon.setVisibility(View.GONE);
            TOT_AMT_mon.setVisibility(View.GONE);
            PRMC_AMT_mon.setVisibility(View.GONE);
            MARGIN_AMT_mon.setVisibility(View.GONE);
            I_CASH_mon.setVisibility(View.GONE);
            I_ETC_mon.setVisibility(View.GONE);
            I_TOT_mon.setVisibility(View.GONE);
            BOND_REM_mon.setVisibility(View.GONE);}
        return vi;
    }
}
