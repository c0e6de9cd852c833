/*
 * Shows a bottom-anchored dialog with a WheelPicker over a list of strings and returns the chosen
 * item through OnSelectItemListener. The constructor selects item 0, reads the screen width,
 * builds the view and wires the two buttons. Scrolling the wheel updates the stored position and
 * text; sure reports them and cancel reports onCancel, and both dismiss the dialog.
 */
package com.talretia.businessport.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.talretia.businessport.R;

import java.util.List;

public class WheelDialog extends Dialog implements WheelPicker.OnItemSelectedListener {


    private WheelPicker wheelCenter;
    private TextView cancel;
    private TextView sure;
    /**
     * Starts at 0, so confirming without scrolling returns the first item.
     */
    private int seletedPos;
    private String seletedText;
    private int width;
    private List<String> datas;
    public OnSelectItemListener onSelectItemListener;
    Context mContext;

    public WheelDialog(Context context, List<String> datas) {
        super(context, R.style.wheel_dialog);
        mContext = context;
        this.datas = datas;
        seletedPos  = 0;
        // datas must hold at least one item, or get(0) throws while the dialog is being built.
        seletedText= this.datas.get(seletedPos);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used to make the content span the full width.
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers call the listener with no null check, so setOnSelectItemListener
                // must be called before either button can be tapped.
                onSelectItemListener.onCancel();
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the dialog closes before the listener runs, while cancel notifies first and
                // then dismisses.
                dismiss();
                onSelectItemListener.onSure(seletedText, seletedPos);
            }
        });
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_default, null);
        cancel = (TextView) view.findViewById(R.id.cancel);
        sure = (TextView) view.findViewById(R.id.sure);
        wheelCenter = (WheelPicker) view.findViewById(R.id.wheel_center);
        wheelCenter.setData(datas);
        wheelCenter.setOnItemSelectedListener(this);
        // Touching outside won't close the dialog, so it ends only through cancel or sure.
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.animation_bottom_dialog); // 添加动画
        addContentView(view, params);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker.getId() == wheelCenter.getId()) {
            seletedPos = position;
            // The text is taken from datas by position, not from the picker's data argument, so it
            // always matches the list given to the constructor.
            seletedText = datas.get(position);
        }
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        void onSure(String selectedText, int seletedPos);

        void onCancel();
    }
}
