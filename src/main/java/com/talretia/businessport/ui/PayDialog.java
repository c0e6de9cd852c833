/*
 * Prompts for a payment password in a popup styled by custom_dialog and hands the typed text to an
 * OnSureClickListener. Confirming an empty field shows a toast and keeps the dialog open. A
 * non-empty entry goes to the listener, and the dialog still stays open, so the listener decides
 * when to dismiss. Cancel only dismisses, and outside touches are ignored.
 */
package com.talretia.businessport.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretia.businessport.R;

public class PayDialog extends Dialog implements View.OnClickListener{
    private EditText payPasswordEt;
    private TextView cancelPress,surePress;
    private Activity context;
    private OnSureClickListener onSureClickListener;

    public PayDialog(Activity context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_layout,null);
        payPasswordEt = view.findViewById(R.id.pay_password_et);
        cancelPress = view.findViewById(R.id.cancel_press);
        surePress = view.findViewById(R.id.sure_press);
        surePress.setOnClickListener(this);
        cancelPress.setOnClickListener(this);
         // Outside taps do not close the dialog, so the two buttons stay the intended way out.
         setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addContentView(view, layoutParams);
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener){
        this.onSureClickListener = onSureClickListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == surePress.getId()){
            // With no listener set, the confirm button does nothing, not even the empty-field
            // check.
            if(onSureClickListener != null){
                String paypass = payPasswordEt.getText().toString();
                // TextUtils.isEmpty treats only null or zero-length text as empty, so an entry of
                // spaces is passed on.
                if(TextUtils.isEmpty(paypass)){
                    Toast.makeText(context,context.getString(R.string.please_input_pay_pwd),Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is not dismissed here, so the caller must close it, for instance
                    // once the password is accepted.
                    onSureClickListener.onSureClick(paypass);
                }
            }
        }else if(v.getId() == cancelPress.getId()){
            // Closes without calling the listener, so the caller is not told about a cancel.
            this.dismiss();
        }
    }

    public interface OnSureClickListener {
        void onSureClick(String password);
    }
}
