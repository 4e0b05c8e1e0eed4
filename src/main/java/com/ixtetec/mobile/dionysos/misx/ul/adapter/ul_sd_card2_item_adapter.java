/*
 * Binds rows of a BonaJsonManager result to list items that show a card label and a card number.
 * The manager holds a single row cursor that both getItem and getView move with setRowPosition
 * before reading, so neither depends on where the other left it. getView reuses a recycled item
 * view when one is given and builds the label from the card organisation code, the card name and
 * optional department and user names.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.annotation.SuppressLint;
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
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

@SuppressLint("DefaultLocale")
public class ul_sd_card2_item_adapter extends BaseAdapter {

	Activity _context = null;
	BonaJsonManager _arrData = null;
	LayoutInflater _inflater = null;

	public ul_sd_card2_item_adapter(Activity context, BonaJsonManager arrData) {
		_context = context;
		_arrData = arrData;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _arrData.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// Moving the shared cursor here is a side effect: later attribute reads see this row until
		// something moves the cursor again.
		_arrData.setRowPosition(position);
		return _arrData.getRow();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable if the rows change order.
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout lay_CONTENTS = null;
		TextView tv_CARD_NM = null;
		TextView tv_CARD_NO = null;

		String sDep_Nm = "";
		
		// Inflating only when no recycled view is offered avoids building a new view per row; with
		// attachToRoot false the parent's layout params apply, but the list attaches the view
		// itself.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.ul_sd_card2_adapter, parent, false);
		}

		lay_CONTENTS = (LinearLayout) convertView.findViewById(R.id.lay_ul_sd_card2_adapter_CONTENTS);
		tv_CARD_NM = (TextView) convertView.findViewById(R.id.tv_ul_sd_card2_adapter_CARD_NM);
		tv_CARD_NO = (TextView) convertView.findViewById(R.id.tv_ul_sd_card2_adapter_CARD_NO);

		// Must run before any getRowAttributeToString call, because getItem or an earlier getView
		// may have left the cursor on another row.
		_arrData.setRowPosition(position);

		// Suffix "-DEP/USER", leaving out whichever part is empty
		if (_arrData.getRowAttributeToString("DEP_NM").length() == 0) {
			if (_arrData.getRowAttributeToString("USER_NM").length() == 0) {
				sDep_Nm = "";
			} else {
				sDep_Nm = "-" + _arrData.getRowAttributeToString("USER_NM");
			}
		} else {
			if (_arrData.getRowAttributeToString("USER_NM").length() == 0) {
				sDep_Nm = "-" + _arrData.getRowAttributeToString("DEP_NM");
			} else {
				sDep_Nm = "-" + _arrData.getRowAttributeToString("DEP_NM") + "/" + _arrData.getRowAttributeToString("USER_NM");
			}
		}
		
		// The label is the card name from getCardName in parentheses, then ACCT_CARD_NM, then the
		// suffix, e.g. "(C)Card-D/U" for department D and user U.
		tv_CARD_NM.setText("(" + BonaStringUtil.getCardName(_arrData.getRowAttributeToString("ORG_CD")) + ")" + _arrData.getRowAttributeToString("ACCT_CARD_NM") + sDep_Nm);
		tv_CARD_NO.setText(_arrData.getRowAttributeToString("ACCT_CARD_NO"));

		return convertView;
	}
}
