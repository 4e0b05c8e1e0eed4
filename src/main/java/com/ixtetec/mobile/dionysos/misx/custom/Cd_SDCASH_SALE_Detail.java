/*
 * Shows one trade date's summary as a full-screen dialog, with the individual rows in a list
 * through an adapter. The summary gives approved, cancelled and overall counts and amounts. Every
 * figure is read as a string from the header and formatted with commas. Counts then get the suffix
 * "건" and amounts the suffix "원"; nothing is summed or checked here. The constructor stores the
 * header and rows, onCreate fills the view, and the confirm button closes it.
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_sd_card_sale_detail_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonObject;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class Cd_SDCASH_SALE_Detail extends Cd_Base implements View.OnClickListener {

    Button _ok;
    EditText _edtTR_DT , _edtAPPR_SUM_CNT , _edtAPPR_SUM_AMT , _edtCAN_SUM_CNT ,  _edtCAN_SUM_ANT , _edtTR_SUM_CNT , _edtTR_SUM_AMT;
    Activity_Base _context;
    ul_cd_sd_card_sale_detail_item_adapter _adapter ;
    ListView _lv;
    String _edt;
    String _sdt;
    BonaJsonObject _header;
    BonaJsonArray _arrData;

    public Cd_SDCASH_SALE_Detail(Context context, BonaJsonObject header, BonaJsonArray arrArray){
        super(context);
        // The cast throws ClassCastException unless the context is an Activity_Base, which the
        // adapter is built with.
        this._context = (Activity_Base)context;
        this._header = header;
        this._arrData = arrArray;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cd_sd_card_sale_detail);

        // Widening the window to MATCH_PARENT in both directions makes the dialog fill the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams)layoutParams);

        _ok = (Button)findViewById(R.id.btn_cd_sd_card_sale_detail);
        _edtTR_DT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_TR_DT);
        _edtAPPR_SUM_CNT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_APPR_SUM_CNT);
        _edtAPPR_SUM_AMT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_APPR_SUM_AMT);
        _edtCAN_SUM_CNT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_CAN_SUM_CNT);
        _edtCAN_SUM_ANT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_CAN_SUM_AMT);
        _edtTR_SUM_CNT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_TR_SUM_CNT);
        _edtTR_SUM_AMT = (EditText)findViewById(R.id.edt_cd_sd_card_sale_detail_TR_SUM_AMT);
        _lv = (ListView)findViewById(R.id.lv_cd_sd_card_sale_detail);


        // The list shows the row array exactly as passed to the constructor; the header totals are
        // not derived from it.
        _adapter = new ul_cd_sd_card_sale_detail_item_adapter(_context , _arrData);
        _lv.setAdapter(_adapter);

        // The only date shown is trDt from the header, formatted.
        _edtTR_DT.setText(BonaDateUtil.stringToFormatDate(_header.getString("trDt")));
        // The approved, cancelled and overall groups are each read separately from their own
        // header keys. If the caller's header is inconsistent, the fields will disagree, since no
        // total is recomputed from the others.
        _edtAPPR_SUM_CNT.setText(BonaStringUtil.addComma(_header.getString("apprSumCnt"))+"건");
        _edtAPPR_SUM_AMT.setText(BonaStringUtil.addComma(_header.getString("apprSumAmt"))+"원");
        _edtCAN_SUM_CNT.setText(BonaStringUtil.addComma(_header.getString("canSumCnt"))+"건");
        _edtCAN_SUM_ANT.setText(BonaStringUtil.addComma(_header.getString("canSumAmt"))+"원");
        _edtTR_SUM_CNT.setText(BonaStringUtil.addComma(_header.getString("trSumCnt"))+"건");
        _edtTR_SUM_AMT.setText(BonaStringUtil.addComma(_header.getString("trSumAmt"))+"원");

        _ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button closes the dialog; any other view reaching this listener is
        // ignored.
        if(v == _ok){
            dismiss();
        }
    }
}
