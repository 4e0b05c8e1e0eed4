/*
 * Shows one bank account's transactions for a date range as a full-screen dialog. Unlike the card
 * view, the period comes from separate sdt and edt arguments rather than the header. The balance
 * is the header's balance string with commas added rather than a sum of the rows. The constructor
 * only stores its arguments; onCreate reads them to fill the fields and bind the list adapter.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_cash_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonObject;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class Cd_SDCASH2_Detail extends Cd_Base implements View.OnClickListener {

    Button _ok;
    EditText _edtSDT , _edtEDT , _edtACCT_NM , _edtACCT_NO , _edtBAL_AMT;
    Activity_Base _context;
    ul_sd_cash_item_adapter _adapter ;
    ListView _lv;
    BonaJsonObject _header;
    BonaJsonArray _data;
    /**
     * Raw period strings from the caller, formatted only when the fields are filled.
     */
    String _sdt, _edt;

    public Cd_SDCASH2_Detail(Context context,  String sdt, String edt, BonaJsonObject header, BonaJsonArray arrData) {
        super(context);
        // The cast throws ClassCastException unless the caller passes an Activity_Base, the type
        // the adapter needs.
        this._context = (Activity_Base)context;
        this._header = header;
        this._data = arrData;
        this._sdt = sdt;
        this._edt = edt;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cd_sd_cash2_detail);

        // MATCH_PARENT on both axes makes the dialog cover the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams)layoutParams);

        _ok = (Button)findViewById(R.id.btn_cd_sd_cash2_detail);
        _edtSDT = (EditText)findViewById(R.id.edt_cd_sd_cash2_detail_SDT);
        _edtEDT = (EditText)findViewById(R.id.edt_cd_sd_cash2_detail_EDT);
        _edtACCT_NM = (EditText)findViewById(R.id.edt_cd_sd_cash2_detail_ACCT_NM);
        _edtACCT_NO = (EditText)findViewById(R.id.edt_cd_sd_cash2_detail_ACCT_NO);
        _edtBAL_AMT = (EditText)findViewById(R.id.edt_cd_sd_cash2_detail_BALANCE_AMT);
        _lv = (ListView)findViewById(R.id.lv_cd_sd_cash2_detail);

        _adapter = new ul_sd_cash_item_adapter(_context , _data);
        _lv.setAdapter(_adapter);

        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_sdt));
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_edt));
        _edtACCT_NM.setText(_header.getString("acctNm"));
        // The account number is prefixed by the bank name looked up from bankCd, in parentheses.
        _edtACCT_NO.setText("("+ BonaStringUtil.getBankName(_header.getString("bankCd"))+")"+ _header.getString("acctNo"));
        // The balance stays a string throughout; addComma only formats it, and no arithmetic is
        // done on it.
        _edtBAL_AMT.setText(BonaStringUtil.addComma(_header.getString("balance")));

        _ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button dismisses; clicks from other views do nothing.
        if(v == _ok){
            dismiss();
        }
    }
}
