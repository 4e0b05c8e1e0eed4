/*
 * Feeds loan rows from a BonaJsonManager result to an Android list, one inflated ul_loan_itm view
 * per record. The adapter holds no copy of the rows: getCount, getItem and getView all read
 * through the manager. getItem and getView both move the manager's shared row cursor with
 * setRowPosition, so attribute reads are only valid right after that call in the same method.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class ul_loan_itm_adapter extends BaseAdapter {
    Activity _context;
    LayoutInflater _inflater;

    BonaJsonManager _resMgr;

    /**
     * Stores the activity and the result manager by reference, and takes the layout inflater from
     * the activity's system services.
     */
    public ul_loan_itm_adapter(Activity context, BonaJsonManager JsonResult){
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
        // Moving the cursor here is a side effect, so getView must set its own position again
        // before reading.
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
            convertView = _inflater.inflate(R.layout.ul_loan_itm, parent, false);
        }

        TextView txt_CUST_CD = (TextView) convertView.findViewById(R.id.txt_ul_loan_itm_CUST_CD);
        TextView txt_RETRV_PREARR_DT = (TextView) convertView.findViewById(R.id.txt_ul_loan_itm_RETRV_PREARR_DT);
        TextView txt_INSPAY_LEND_AMT = (TextView) convertView.findViewById(R.id.txt_ul_loan_itm_INSPAY_LEND_AMT);
        TextView txt_SAL_CHRG_CD = (TextView) convertView.findViewById(R.id.txt_ul_loan_itm_SAL_CHRG_CD);

        // Must come before any getRowAttribute call, or a recycled view would be filled from
        // whatever row the cursor last pointed at.
        _resMgr.setRowPosition(position);

        // Shows the customer as "[code]name".
        txt_CUST_CD.setText("["+_resMgr.getRowAttribute("CUST_CD")+"]" + _resMgr.getRowAttribute("CUST_NM"));
        txt_SAL_CHRG_CD.setText(_resMgr.getRowAttribute("SAL_CHRG_NM").toString());
        // The label reads "scheduled date : " followed by the raw date value.
        txt_RETRV_PREARR_DT.setText("예정일 : "+_resMgr.getRowAttribute("RETRV_PREARR_DT").toString());

        // Both amounts are parsed to numbers and turned back into strings before
        // BonaStringUtil.addComma formats them, so the cell reads "lent amount / retrieved
        // amount".
        long lendAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttribute("INSPAY_LEND_AMT").toString());
        long retrvAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttribute("RETRV_AMT").toString());
        txt_INSPAY_LEND_AMT.setText(BonaStringUtil.addComma(Long.toString(lendAmt)) +" / "
                +BonaStringUtil.addComma(Long.toString(retrvAmt)));

        return convertView;
    }
}
