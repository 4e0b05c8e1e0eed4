/*
 * Renders the rows of a BonaJsonManager as list items, each with a formatted SAL_DT date, a
 * customer label, five amount columns and four lend-amount columns. getView first peeks at the
 * next row's SAL_DT_MONTH, then moves the shared cursor back to the item's own row. It compares
 * the two months to decide whether a monthly subtotal band is shown with the row, and the last
 * item also shows a grand total band. Tapping the customer label hands the row position to the
 * hosting activity, which must implement IActivity_Base.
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
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_da251t0i33_itm_adapter extends BaseAdapter {
    Activity        _context;
    LayoutInflater  _inflater;
    /**
     * Holds one row cursor that getItem and getView both move with setRowPosition.
     */
    BonaJsonManager _resMgr;

    public ul_da251t0i33_itm_adapter(Activity context, BonaJsonManager resMgr) {
        _context = context;
        _resMgr = resMgr;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _resMgr.getRowCount();
    }

    @Override
    public Object getItem(int position) {
        // Side effect: leaves the shared cursor on this row.
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views carry the subtotal and total band visibility of their previous row, which
        // is why both bands are reset below.
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.ul_da251t0i33_01_itm,parent,false);
        }
        // 데이터
        TextView obj_SAL_DT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SAL_DT);
        TextView obj_CUST_CD_NM = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_CUST_CD);
        TextView obj_TOT_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_TOT_AMT);
        TextView obj_SUPP_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SUPP_AMT);
        TextView obj_SUM_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SUM_AMT);
        TextView obj_PAY_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_PAY_AMT);
        TextView obj_BAL_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_BAL_AMT);
        TextView obj_LEND_TOT_AMT1 = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT1);
        TextView obj_LEND_TOT_AMT2 = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT2);
        TextView obj_LEND_TOT_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT);
        TextView obj_BAL_LEND_AMT = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_BAL_LEND_AMT);

        // 현재 아이템 다음 아이템이 있으면 다음 아이템 데이터 선택
        if(position < _resMgr.getRowCount()-1) {
            // Peeks one row ahead only when a next row exists: with 4 rows, positions 0 to 2 peek
            // at rows 1 to 3, while position 3 does not move the cursor.
            _resMgr.setRowPosition(position+1);
        }

        // 현재 아이템 다음아이템 월 날짜
        String nextMonth = _resMgr.getRowAttributeToString("SAL_DT_MONTH");

        // 현재 로우 데이터 선택
        _resMgr.setRowPosition(position);

        // 현재 아이템 월 날짜
        String curMonth = _resMgr.getRowAttributeToString("SAL_DT_MONTH");

        // 현재아이템 잔액
        long curBalAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("BAL_AMT"));

        // 조회
        obj_SAL_DT.setText(BonaDateUtil.stringToFormatDate(_resMgr.getRowAttributeToString("SAL_DT")));

        // The first item shows a fixed label in place of the bracketed code and name, but still
        // gets the tag and click listener below.
        if(position == 0) {
            obj_CUST_CD_NM.setText("전일잔액");
        }
        else {
            obj_CUST_CD_NM.setText("[" + _resMgr.getRowAttributeToString("CUST_CD") + "]" + _resMgr.getRowAttributeToString("CUST_NM"));
        }

        // The tag stores the row position that clickListener forwards to the activity.
        obj_CUST_CD_NM.setTag(position);
        obj_CUST_CD_NM.setOnClickListener(clickListener);
        obj_TOT_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));
        obj_SUPP_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUPP_AMT")));
        obj_SUM_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("SUM_AMT")));
        obj_PAY_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PAY_AMT")));
        // The balance is shown from the parsed value rather than the raw string, unlike the other
        // amounts.
        obj_BAL_AMT.setText(BonaNumberUtil.longToStringComma(curBalAmt));

        //대여금잔액
        obj_LEND_TOT_AMT1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT1")));
        obj_LEND_TOT_AMT2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT2")));
        obj_LEND_TOT_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT")));
        obj_BAL_LEND_AMT.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BAL_LEND_AMT")));

        // 월계
        TextView obj_SAL_DT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SAL_DT_monsumm);
        TextView obj_CUST_CD_NM_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_CUST_CD_monsumm);
        TextView obj_TOT_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_TOT_AMT_monsumm);
        TextView obj_SUPP_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SUPP_AMT_monsumm);
        TextView obj_SUM_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SUM_AMT_monsumm);
        TextView obj_PAY_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_PAY_AMT_monsumm);
        TextView obj_BAL_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_BAL_AMT_monsumm);
        TextView obj_LEND_TOT_AMT1_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT1_monsumm);
        TextView obj_LEND_TOT_AMT2_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT2_monsumm);
        TextView obj_LEND_TOT_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT_monsumm);
        TextView obj_BAL_LEND_AMT_monsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_BAL_LEND_AMT_monsumm);

        // 첫 아이템이 아니고 다음 아이템과 월이 다르거나, 마지막 아이템이면 월계 출력
        if(!curMonth.equals(nextMonth) && position != 0 || position == _resMgr.getRowCount()-1 ) {

            // The condition parses as (months differ and position is not 0) or position is last.
            // With months 01, 01, 02 over three rows, position 0 hides the band, position 1 shows
            // it because its next row is in 02, and position 2 shows it as the last row. A month
            // change right after position 0 shows no band there unless that is the only row.
            obj_SAL_DT_monsumm.setVisibility(View.VISIBLE);
            obj_CUST_CD_NM_monsumm.setVisibility(View.VISIBLE);

            obj_TOT_AMT_monsumm.setVisibility(View.VISIBLE);
            obj_SUPP_AMT_monsumm.setVisibility(View.VISIBLE);
            obj_SUM_AMT_monsumm.setVisibility(View.VISIBLE);
            obj_PAY_AMT_monsumm.setVisibility(View.VISIBLE);
            obj_BAL_AMT_monsumm.setVisibility(View.VISIBLE);

            obj_LEND_TOT_AMT1_monsumm.setVisibility(View.VISIBLE);
            obj_LEND_TOT_AMT2_monsumm.setVisibility(View.VISIBLE);
            obj_LEND_TOT_AMT_monsumm.setVisibility(View.VISIBLE);
            obj_BAL_LEND_AMT_monsumm.setVisibility(View.VISIBLE);

            // Each monthly sum passes SAL_DT_MONTH and curMonth to the three-argument getSum,
            // whereas the grand totals below pass only the column name.
            obj_TOT_AMT_monsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT", "SAL_DT_MONTH", curMonth)));
            obj_SUPP_AMT_monsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT", "SAL_DT_MONTH", curMonth)));
            obj_SUM_AMT_monsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT", "SAL_DT_MONTH", curMonth)));
            obj_PAY_AMT_monsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT", "SAL_DT_MONTH", curMonth)));
            // This cell repeats this row's own balance rather than a sum.
            obj_BAL_AMT_monsumm.setText(BonaNumberUtil.longToStringComma(curBalAmt));

            // 대여금계 입력
            _resMgr.setRowPosition(position);

            // The cursor is set back to this row just above, so these lend values come from it
            // whatever the getSum calls did to the cursor. The lend cells show the row's own
            // values, not sums.
            obj_LEND_TOT_AMT1_monsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT1")));
            obj_LEND_TOT_AMT2_monsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT2")));
            obj_LEND_TOT_AMT_monsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT")));
            obj_BAL_LEND_AMT_monsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BAL_LEND_AMT")));
        }
        else {
            // Hidden otherwise, including on position 0 when the next month differs.
            obj_SAL_DT_monsumm.setVisibility(View.GONE);
            obj_CUST_CD_NM_monsumm.setVisibility(View.GONE);

            obj_TOT_AMT_monsumm.setVisibility(View.GONE);
            obj_SUPP_AMT_monsumm.setVisibility(View.GONE);
            obj_SUM_AMT_monsumm.setVisibility(View.GONE);
            obj_PAY_AMT_monsumm.setVisibility(View.GONE);
            obj_BAL_AMT_monsumm.setVisibility(View.GONE);

            obj_LEND_TOT_AMT1_monsumm.setVisibility(View.GONE);
            obj_LEND_TOT_AMT2_monsumm.setVisibility(View.GONE);
            obj_LEND_TOT_AMT_monsumm.setVisibility(View.GONE);
            obj_BAL_LEND_AMT_monsumm.setVisibility(View.GONE);
        }

        // 합계
        TextView obj_SAL_DT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SAL_DT_totsumm);
        TextView obj_CUST_CD_NM_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_CUST_CD_totsumm);
        TextView obj_TOT_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_TOT_AMT_totsumm);
        TextView obj_SUPP_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SUPP_AMT_totsumm);
        TextView obj_SUM_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_SUM_AMT_totsumm);
        TextView obj_PAY_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_PAY_AMT_totsumm);
        TextView obj_BAL_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_BAL_AMT_totsumm);
        TextView obj_LEND_TOT_AMT1_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT1_totsumm);
        TextView obj_LEND_TOT_AMT2_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT2_totsumm);
        TextView obj_LEND_TOT_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_LEND_TOT_AMT_totsumm);
        TextView obj_BAL_LEND_AMT_totsumm = (TextView) convertView.findViewById(R.id.txt_ul_da251t0i33_BAL_LEND_AMT_totsumm);

        // 마지막 아이템이면 합계 출력
        if(position == _resMgr.getRowCount()-1 ) {

            // Shown only at getRowCount() - 1, so in a list of 10 rows only position 9 carries the
            // grand totals.
            obj_SAL_DT_totsumm.setVisibility(View.VISIBLE);
            obj_CUST_CD_NM_totsumm.setVisibility(View.VISIBLE);

            obj_TOT_AMT_totsumm.setVisibility(View.VISIBLE);
            obj_SUPP_AMT_totsumm.setVisibility(View.VISIBLE);
            obj_SUM_AMT_totsumm.setVisibility(View.VISIBLE);
            obj_PAY_AMT_totsumm.setVisibility(View.VISIBLE);
            obj_BAL_AMT_totsumm.setVisibility(View.VISIBLE);

            obj_LEND_TOT_AMT1_totsumm.setVisibility(View.VISIBLE);
            obj_LEND_TOT_AMT2_totsumm.setVisibility(View.VISIBLE);
            obj_LEND_TOT_AMT_totsumm.setVisibility(View.VISIBLE);
            obj_BAL_LEND_AMT_totsumm.setVisibility(View.VISIBLE);

            // Uses getSum with only the column name, without the month filter passed above.
            obj_TOT_AMT_totsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("TOT_AMT")));
            obj_SUPP_AMT_totsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUPP_AMT")));
            obj_SUM_AMT_totsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("SUM_AMT")));
            obj_PAY_AMT_totsumm.setText(BonaNumberUtil.longToStringComma(_resMgr.getSum("PAY_AMT")));
            // As in the monthly band, the balance total is this row's balance and the lend totals
            // are this row's lend values.
            obj_BAL_AMT_totsumm.setText(BonaNumberUtil.longToStringComma(curBalAmt));

            // 대여금계 입력
            _resMgr.setRowPosition(position);

            obj_LEND_TOT_AMT1_totsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT1")));
            obj_LEND_TOT_AMT2_totsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT2")));
            obj_LEND_TOT_AMT_totsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("LEND_TOT_AMT")));
            obj_BAL_LEND_AMT_totsumm.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BAL_LEND_AMT")));
        }
        else {
            // Every earlier position hides the grand totals so recycled views do not keep them.
            obj_SAL_DT_totsumm.setVisibility(View.GONE);
            obj_CUST_CD_NM_totsumm.setVisibility(View.GONE);

            obj_TOT_AMT_totsumm.setVisibility(View.GONE);
            obj_SUPP_AMT_totsumm.setVisibility(View.GONE);
            obj_SUM_AMT_totsumm.setVisibility(View.GONE);
            obj_PAY_AMT_totsumm.setVisibility(View.GONE);
            obj_BAL_AMT_totsumm.setVisibility(View.GONE);

            obj_LEND_TOT_AMT1_totsumm.setVisibility(View.GONE);
            obj_LEND_TOT_AMT2_totsumm.setVisibility(View.GONE);
            obj_LEND_TOT_AMT_totsumm.setVisibility(View.GONE);
            obj_BAL_LEND_AMT_totsumm.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Created once per adapter and shared by every item's customer label.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Forwards the tapped label's tag, which is the row position set in getView, together with
        // the column name CUST_CD. The cast throws ClassCastException if the hosting activity does
        // not implement IActivity_Base.
        @Override
        public void onClick(View view) {
            //리스트 아이템 클릭이벤트 리스너 실행
            ((IActivity_Base) _context).onListViewItemClick("", view.getTag(), "CUST_CD");
        }
    };
}
