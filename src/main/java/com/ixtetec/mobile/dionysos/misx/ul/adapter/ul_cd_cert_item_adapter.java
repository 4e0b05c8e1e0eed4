/*
 * Fills list rows for login credentials from a BonaJsonManager through Android's BaseAdapter
 * contract. getView reuses a recycled row when one is offered, moves the manager's shared row
 * cursor to the position, picks the icon from LOGIN_TYPE and chooses the two text lines from
 * ORG_DIV. getItem moves the same cursor, so calling it changes which row later reads see.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

public class ul_cd_cert_item_adapter extends BaseAdapter {
    Activity _context;
    BonaJsonManager _jsonMgr;
    LayoutInflater _inflater;

    public ul_cd_cert_item_adapter(Activity context, BonaJsonManager jsonMgr) {
        super();
        _context = context;
        _jsonMgr = jsonMgr;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _jsonMgr.getRowCount();
    }

    /**
     * Sets the cursor to the position before returning that row, leaving the cursor there for any
     * later read.
     */
    @Override
    public Object getItem(int position) {
        _jsonMgr.setRowPosition(position);
        return _jsonMgr.getRow();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;

        // A recycled view can be reused as is, because every branch below sets the icon and both
        // texts and so leaves nothing from its previous row.
        if (convertView != null) {
            itemView = convertView;
        }
        else {
            itemView = _inflater.inflate(R.layout.ul_cd_cert_itm, parent, false);
        }

        ImageView icon = (ImageView) itemView.findViewById(R.id.img_ul_cd_cert_itm_FG);

        TextView txtName = (TextView) itemView.findViewById(R.id.tv_ul_cd_cert_itm_NAME);
        TextView txtEtc = (TextView) itemView.findViewById(R.id.tv_ul_cd_cert_itm_ETC);

        // Moves the shared cursor so all the attribute reads below come from this position.
        _jsonMgr.setRowPosition(position);

        // LOGIN_TYPE "CERT" selects the cert_normal icon and certificate-based text; any other
        // value selects the bankid icon.
        if (_jsonMgr.getRowAttributeToString("LOGIN_TYPE").equals("CERT")) {
            icon.setImageResource(R.drawable.cert_normal);

            if (_jsonMgr.getRowAttributeToString("ORG_DIV").equals("HTAX")) {
                txtName.setText(_jsonMgr.getRowAttribute("CERT_NM").toString());

                // For HTAX, the second line is a fixed label, then CERT_EXPIR_DT, then
                // ACCT_CARD_NO in parentheses.
                txtEtc.setText("만료:" + _jsonMgr.getRowAttribute("CERT_EXPIR_DT").toString()
                        + "(" + _jsonMgr.getRowAttribute("ACCT_CARD_NO").toString() + ")");
            }
            else if (_jsonMgr.getRowAttributeToString("ORG_DIV").equals("BANK")) {
                // For BANK, the name line is ACCT_CARD_NO followed by the bank name that
                // BonaStringUtil.getBankName returns for ORG_CD, in parentheses.
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_NO").toString()
                        + "(" + BonaStringUtil.getBankName(_jsonMgr.getRowAttributeToString("ORG_CD")) + ")");

                txtEtc.setText(_jsonMgr.getRowAttribute("CERT_NM").toString()
                        + "(" + _jsonMgr.getRowAttributeToString("CERT_EXPIR_DT") + ")");
            }
            else if (_jsonMgr.getRowAttributeToString("ORG_DIV").equals("CARD")) {
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_NM").toString());

                txtEtc.setText(_jsonMgr.getRowAttribute("CERT_NM").toString()
                        + "(" + _jsonMgr.getRowAttributeToString("CERT_EXPIR_DT") + ")");
            }
            else {
                // An ORG_DIV other than HTAX, BANK or CARD falls back to ACCT_CARD_USR_NM and
                // ACCT_CARD_USR_NO; the other login-type branch does the same.
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_USR_NM").toString());
                txtEtc.setText(_jsonMgr.getRowAttribute("ACCT_CARD_USR_NO").toString());
            }
        }
        else {
            icon.setImageResource(R.drawable.bankid);

            // In this branch HTAX, BANK and CARD all produce the same two lines: ACCT_CARD_NM,
            // then "ID(ACCT_CARD_NO)".
            if (_jsonMgr.getRowAttributeToString("ORG_DIV").equals("HTAX")) {
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_NM").toString());
                txtEtc.setText(_jsonMgr.getRowAttributeToString("ID").toString()
                        + "(" + _jsonMgr.getRowAttributeToString("ACCT_CARD_NO").toString() + ")");
            }
            else if (_jsonMgr.getRowAttributeToString("ORG_DIV").equals("BANK")) {
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_NM").toString());
                txtEtc.setText(_jsonMgr.getRowAttributeToString("ID").toString()
                        + "(" + _jsonMgr.getRowAttributeToString("ACCT_CARD_NO").toString() + ")");
            }
            else if (_jsonMgr.getRowAttributeToString("ORG_DIV").equals("CARD")) {
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_NM").toString());
                txtEtc.setText(_jsonMgr.getRowAttributeToString("ID").toString()
                        + "(" + _jsonMgr.getRowAttributeToString("ACCT_CARD_NO").toString() + ")");
            }
            else {
                txtName.setText(_jsonMgr.getRowAttribute("ACCT_CARD_USR_NM").toString());
                txtEtc.setText(_jsonMgr.getRowAttribute("ACCT_CARD_USR_NO").toString());
            }
        }

        return itemView;
    }
}
