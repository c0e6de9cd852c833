package com.talretia.businessport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The order code input field of CodeInputActivity.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
