/*
 * Shows a message with confirm and cancel buttons in a dialog styled by custom_dialog, built once
 * in the constructor. Either button reports to the single OnSureClickListener and then closes the
 * dialog. setOnSureClickListener must therefore be called before the dialog is shown, and
 * setDialogText sets the message at any time after construction.
 */
package com.talretia.businessport.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretia.businessport.R;

public class Custom2Dialog extends Dialog implements View.OnClickListener {
    private TextView content;

    private TextView sure, cancel;
    private LayoutInflater inflater;
    private Context context;
    private OnSureClickListener onSureClickListener;

    public Custom2Dialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.dialog_custom_two, null);
        content = view.findViewById(R.id.content);
        sure = view.findViewById(R.id.sure);
        cancel = view.findViewById(R.id.cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Outside touches do not close it, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds the inflated view at full width and content height.
        addContentView(view, layoutParams);
    }

    public void setDialogText(String s) {
        content.setText(s);
    }

    @Override
    public void onClick(View v) {
        // A listener is required. With none set, tapping either button throws a
        // NullPointerException before dismiss runs, and the dialog stays open.
        if (v.getId() == sure.getId()) {
            onSureClickListener.onSureClick();
        }
        if (v.getId() == cancel.getId()) {
            onSureClickListener.onCancelClick();
        }
        // Runs after both checks, so every click that reaches here closes the dialog once the
        // listener returns.
        dismiss();
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    public interface OnSureClickListener {
        void onSureClick();

        void onCancelClick();
    }
}
