/*
 * Declares the callbacks that screens implement to get results from shared dialogs, list views,
 * server selection and certification; most result methods pass the chosen code and name plus a tag
 * naming the dialog that produced them.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;

import org.json.simple.JSONObject;

public abstract interface IActivity_Base {
	public abstract void onListViewItemClick(String strTag, Object objItem, String strPrevTag);
	public abstract void onTargetServerDialog(String strCd);
	public abstract void onCustomDialogDismiss();
	public abstract void onSaleCustDialogReturn(String strCd, String strNm);
	public abstract void onPrchCustDialogReturn(String strCd, String strNm);
	public abstract void onCertReturn(JSONObject jsonObj, String strTag);
	public abstract void onItemDialogReturn(String strType, String strCd, String strNm,  String strSpec, String strCartQty, String strTotQty, String strPrice, String strDcRt);
	public abstract void onQuantityCdDialogReturn(String strCd, String strNm, int intCartQty, int intTotQty, String strTag);
	/**
	 * strCd is the chosen code, strNm its name, strMsg the text the caller shows, and strTag the
	 * tag the combo was created with; Activity_vendor_location uses the tag to pick which filter
	 * to update.
	 */
	public abstract void onComboDialogReturn(String strCd, String strNm, String strMsg, String strTag);
	public abstract void onDateDialogReturn(String strCd, String strMsg, String strTag);
	public abstract void onMonthDialogReturn(String strCd, String strMsg);
	public abstract void onNumberCdDialogReturn(String strCd, long intAmt, String strTag); 
	/**
	 * strTag is the tag given when the alert was shown; Activity_vendor_location closes itself
	 * when it is EXIT_ACTIVITY.
	 */
	public abstract void onAlertDialog(DialogInterface dialog, int intOption, String strTag);
	public abstract void onCommCdDialogReturn(String strConstNm, String strCode, String strCodeNm, String strTag);
	public abstract void onLendItemDialogReturn(String strCd, String strNm, String strSpec, String strCartQty, String strTotQty,
			String strRentQty, String strMnyQty, String strEtcQty, String strPrice, String strTag);

}
