/*
 * Lists the rows of a BonaJsonManager as lent item entries using the ul_cd_lenditem_itm layout.
 * getView moves the manager's shared row cursor to the given position and then fills three text
 * views from that row. These show the item label, the vessel type with an optional empty-bottle
 * name, and STND. The showCd flag given at construction decides whether the item code is shown
 * beside the name.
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

public class ul_adapter_cd_lenditem extends BaseAdapter
{
    // ==========================
    // 변수 선언 및 객체 생성 영역
    // ==========================
    Activity _context = null;
    LayoutInflater _inflater;
    BonaJsonManager _jsonMgr;
    /**
     * "0" hides the item code and shows only LEND_ITM_NM; any other value puts the code in
     * brackets before the name.
     */
    String _showCd = "";

    // =========================
    // 데이터
    // =========================
    public ul_adapter_cd_lenditem(Activity context, BonaJsonManager jsonMgr, String showCd) {
        _context = context;
        _jsonMgr = jsonMgr;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _showCd = showCd;
    }

    public int getCount() { return _jsonMgr.getRowCount(); }

    /**
     * Changes the manager's current row as well as returning it, so any caller that reads
     * attributes afterwards reads row i.
     */
    public Object getItem(int i) { _jsonMgr.setRowPosition(i); return _jsonMgr.getRow(); }

    public long getItemId(int i) { return i; }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // 뷰가 없을 시 레이아웃으로 생성
        if (view == null) {
            view = _inflater.inflate(R.layout.ul_cd_lenditem_itm, parent, false);
        }

        // 레이아웃 리소스 바인딩
        TextView txt_ul_cd_lenditem_itm_LEND_ITEM_CD = (TextView) view.findViewById(R.id.ul_cd_lenditem_itm_LEND_ITEM_CD);
        TextView txt_ul_cd_lenditem_itm_VES_FG = (TextView) view.findViewById(R.id.ul_cd_lenditem_itm_VES_FG);
        TextView txt_ul_cd_lenditem_itm_STND = (TextView) view.findViewById(R.id.ul_cd_lenditem_itm_STND);

        // JSON에서 각 레코드를 위치로 지정하고 보이는 자료 반영
        _jsonMgr.setRowPosition(position);

        if(_showCd.equals("0")) {
            txt_ul_cd_lenditem_itm_LEND_ITEM_CD.setText(_jsonMgr.getRowAttributeToString("LEND_ITM_NM"));
        } else {
            txt_ul_cd_lenditem_itm_LEND_ITEM_CD.setText("[" + _jsonMgr.getRowAttribute("LEND_ITM_CD") + "]" + _jsonMgr.getRowAttribute("LEND_ITM_NM"));
        }

        // An empty EMPTY_BOTL_CD shows VES_FG_NM alone. Otherwise EMPTY_BOTL_NM is appended after
        // " / 입:", so VES_FG_NM "X" and EMPTY_BOTL_NM "Y" give "X / 입:Y".
        if(_jsonMgr.getRowAttributeToString("EMPTY_BOTL_CD").equals("")) {
            txt_ul_cd_lenditem_itm_VES_FG.setText(_jsonMgr.getRowAttributeToString("VES_FG_NM"));
        } else {
            txt_ul_cd_lenditem_itm_VES_FG.setText(_jsonMgr.getRowAttributeToString("VES_FG_NM") + " / 입:" + _jsonMgr.getRowAttributeToString("EMPTY_BOTL_NM"));
        }

        txt_ul_cd_lenditem_itm_STND.setText(_jsonMgr.getRowAttributeToString("STND"));

        return view;
    }
}
