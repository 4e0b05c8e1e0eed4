/*
 * Shows one card's usage for a date range as a full-screen dialog. The constructor keeps the
 * header object and the row array, and onCreate later fills read-only fields from the header and
 * hands the rows to a list adapter. The total amount is worked out from the rows, not read from
 * the header, and only the confirm button closes the dialog.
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_card_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonObject;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class Cd_SDCARD2_Detail extends Cd_Base implements View.OnClickListener {

    Button _ok;
    EditText _edtSDT , _edtEDT , _edtCARD_NM , _edtCARD_NO , _edtUSE_AMT;
    Activity_Base _context;
    ul_sd_card_item_adapter _adapter ;
    ListView _lv;
    BonaJsonObject _header;
    BonaJsonArray _data;

    public Cd_SDCARD2_Detail(Context context, BonaJsonObject header, BonaJsonArray arrData) {
        super(context);
        // The cast throws ClassCastException unless the caller passes an Activity_Base, which is
        // the type the list adapter is built with.
        this._context = (Activity_Base)context;
        this._header = header;
        this._data = arrData;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cd_sd_card2_detail);

        // Setting both width and height to MATCH_PARENT makes the dialog fill the screen instead
        // of wrapping its layout.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams)layoutParams);

        _ok = (Button)findViewById(R.id.btn_cd_sd_card2_detail);
        _edtSDT = (EditText)findViewById(R.id.edt_cd_sd_card2_detail_SDT);
        _edtEDT = (EditText)findViewById(R.id.edt_cd_sd_card2_detail_EDT);
        _edtCARD_NM = (EditText)findViewById(R.id.edt_cd_sd_card2_detail_CARD_NM);
        _edtCARD_NO = (EditText)findViewById(R.id.edt_cd_sd_card2_detail_CARD_NO);
        _edtUSE_AMT = (EditText)findViewById(R.id.edt_cd_sd_card2_detail_USE_AMT);
        _lv = (ListView)findViewById(R.id.lv_cd_sd_card2_detail);

        _adapter = new ul_sd_card_item_adapter(_context , _data);
        _lv.setAdapter(_adapter);

        // The period comes from the header's sdate and edate strings, formatted for display; a
        // null header fails here with a NullPointerException.
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_header.getString("sdate")));
        _edtEDT.setText(BonaDateUtil.stringToFormatDate( _header.getString("edate") ));
        _edtCARD_NM.setText(_header.getString("cardNm"));
        // The number is prefixed by the card company name looked up from cardCd, in parentheses,
        // as "(name)" followed by cardNo.
        _edtCARD_NO.setText("("+ BonaStringUtil.getCardName(_header.getString("cardCd"))+")"+ _header.getString("cardNo"));
        // The total is asked of the row array with useAmt as the field to add and apprSt with "승인"
        // as the selection, so it follows the rows passed in; the long result is then shown with
        // thousands commas.
        long lCardSum = _data.getSum("useAmt" , "apprSt" , "승인");
        _edtUSE_AMT.setText(BonaNumberUtil.longToStringComma(lCardSum));

        _ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button closes the dialog; any other view passed here is ignored.
        if(v == _ok){
            dismiss();
        }
    }
}
