/*
 * Click handler for the image-text prompt. When the field holds non-blank text, it closes the
 * bridge's image dialog if one exists and passes the untrimmed text to setImageText. Otherwise it
 * shows a short toast asking for the text.
 */
package com.obvatra.IFTCrypto;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ImageTextClickListener implements View.OnClickListener {

    final InfoTecBridge bridge;
    final EditText inputField;

    ImageTextClickListener(InfoTecBridge bridge, EditText text) {
        this.bridge = bridge;
        this.inputField = text;
    }

    @Override
    public void onClick(View v) {
        if (inputField.getText().toString() != null && !"".equals(inputField.getText().toString().trim())) {
            if (bridge.imgDialog != null)  bridge.imgDialog.dismiss();
            bridge.setImageText(inputField.getText().toString());
        }
        else{
            Toast.makeText(bridge.mContext, "이미지의 텍스트를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
        }
    }
}
