package com.ixtetec.mobile.dionysos.misx.uc;

import android.content.Context;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

import java.text.DecimalFormat;

/**
 * EditText that shows a whole number with thousands commas while it is typed. Use getTextToString
 * or getTextToInteger to read the value without commas.
 */
public class uc_EditText_NumberComma extends EditText {
    String strAmount = "";

    public uc_EditText_NumberComma(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // 숫자 입력 전용으로 지정
            setInputType(InputType.TYPE_CLASS_NUMBER);
            setSelectAllOnFocus(true);
        }
    }

    /**
     * text 변화되면 이벤트 발생 처리
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // setText below calls onTextChanged again. Because the text then equals strAmount, the
        // second call does nothing, which ends the loop.
        if (!s.toString().equals(strAmount)) {
            // Existing commas are removed and the digits regrouped, e.g. "12,3456" becomes
            // "123,456".
            strAmount = makeStringComma(s.toString().replace(",", ""));
            setText(strAmount);
            // Puts the cursor after the last digit of the reformatted text.
            Selection.setSelection(getText(), strAmount.length());
        }
    }

    /**
     * ,가 붙지않은 텍스트 값 반환
     */
    public String getTextToString() {
        String tempStr = super.getText().toString();

        return tempStr.replace(",", "");
    }

    /**
     * ,가 붙지않은 텍스트를 정수로 변환하여 반환
     */
    public int getTextToInteger() {
        String tempStr = "";

        try {
            // Empty text gives 0. Text that cannot be parsed, or that is beyond int range, also
            // gives 0 through the catch.
            if(getText().toString().equals("")) {
                return 0;
            } else {
                tempStr = super.getText().toString().replace(",", "");
                return Integer.parseInt(tempStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 문자열을 숫자 포맷으로 변환 (###,###)
     */
    protected String makeStringComma(final String inputString) {
        if (inputString.length() == 0) {
            return "";
        }

        long lValue = 0;

        try {
            lValue = BonaNumberUtil.toInteger(inputString);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        // toInteger gives 0 for a whole number too long for a long: such input is returned as
        // typed, without commas, instead of turning into "0".
        if (lValue == 0 && inputString.trim().matches("-?\\d*[1-9]\\d*")) {
            return inputString;
        }

        // Example: 1234567 is formatted as "1,234,567".
        DecimalFormat df = new DecimalFormat("###,###");

        return df.format(lValue);
    }
}
