/*
 * Presents the rows of a BonaJsonManager as item code entries, one ul_cd_item_itm view per row.
 * The manager keeps a current-row cursor that getItem and getView share. Each of them moves the
 * cursor with setRowPosition before reading, so row attributes must only be read after that call.
 * Each view shows a "[code]name" line, extended with the STND value in parentheses when STND is
 * present, plus the abbreviated name and UZ_FG_NM.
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
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;

public class ul_adapter_cd_item extends BaseAdapter
{
    // ==========================
    // 변수 선언 및 객체 생성 영역
    // ==========================
    Activity _context = null;
    LayoutInflater _inflater;
    BonaJsonManager _jsonMgr;

    // =========================
    // 데이터
    // =========================
    public ul_adapter_cd_item(Activity context, BonaJsonManager jsonMgr) {
        _context = context;
        _jsonMgr = jsonMgr;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() { return _jsonMgr.getRowCount(); }

    /**
     * Moves the shared cursor to row i as a side effect, so a later read without its own
     * setRowPosition sees this row.
     */
    public Object getItem(int i) { _jsonMgr.setRowPosition(i); return _jsonMgr.getRow(); }

    public long getItemId(int i) { return i; }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // 뷰가 없을 시 레이아웃으로 생성
        if (view == null) {
            view = _inflater.inflate(R.layout.ul_cd_item_itm, parent, false);
        }

        // 레이아웃 리소스 바인딩
        TextView txt_ul_cd_item_itm_ITEM_CD = (TextView) view.findViewById(R.id.ul_cd_item_itm_ITEM_CD);
        TextView txt_ul_cd_item_itm_ITEM_ABB_NM = (TextView) view.findViewById(R.id.ul_cd_item_itm_ITEM_ABB_NM);
        TextView txt_ul_cd_item_itm_ITEM_ETC = (TextView) view.findViewById(R.id.ul_cd_item_itm_ITEM_ETC);

        // JSON에서 각 레코드를 위치로 지정하고 보이는 자료 반영
        _jsonMgr.setRowPosition(position);

        // With ITM_CD "A1", ITM_NM "Soju" and STND "360ml", the line reads "[A1]Soju(360ml)"; with
        // an empty STND it reads "[A1]Soju".
        if(_jsonMgr.getRowAttributeToString("STND").equals("")) {
            txt_ul_cd_item_itm_ITEM_CD.setText("[" + _jsonMgr.getRowAttribute("ITM_CD") + "]" + _jsonMgr.getRowAttribute("ITM_NM"));
        } else {
            txt_ul_cd_item_itm_ITEM_CD.setText("[" + _jsonMgr.getRowAttribute("ITM_CD") + "]" + _jsonMgr.getRowAttribute("ITM_NM") + "(" + _jsonMgr.getRowAttribute("STND") + ")");
        }

        txt_ul_cd_item_itm_ITEM_ABB_NM.setText(_jsonMgr.getRowAttributeToString("ITM_ABB_NM"));
        txt_ul_cd_item_itm_ITEM_ETC.setText(_jsonMgr.getRowAttributeToString("UZ_FG_NM"));

        return view;
    }
}
