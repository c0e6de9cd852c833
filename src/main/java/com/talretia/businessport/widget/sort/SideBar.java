/*
 * Draws the letters set by onDraws in equal slots down the view and maps the height of a touch to
 * a slot. When the slot under the finger changes, it tells the listener and shows the letter in
 * the dialog TextView; on release or cancel it clears the highlight and hides the dialog. The
 * field choose is shared by drawing and touch handling and holds the highlighted index, or -1 for
 * none. The listener and the TextView must be set before the first touch on a non-empty list.
 */
package com.talretia.businessport.widget.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A column of index letters. Touching or sliding over a letter reports it and shows it in the
 * TextView given by setTextView while the finger is down.
 */
public class SideBar extends View {
    private ArrayList<String> letters = new ArrayList<>();
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    /**
     * Shows the given letters, top to bottom.
     */
    public void onDraws(ArrayList<String> letters) {
        this.letters = letters;
        // Cleared because the old index may not fit the new list.
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float slot = height / (float) letters.size();
        // The size is 80% of the slot, capped at 13sp: a 30px slot with 13sp at 39px gives 24px.
        float textSize = Math.min(slot * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.size(); i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(textSize);
            paint.setColor(i == choose ? Color.parseColor("#00A693") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(letters.get(i)) / 2f;
            // The baseline sits at the middle of the slot plus half the text size: a slot of 30,
            // size 24 and i of 2 give 87.
            float y = slot * i + slot / 2f + textSize / 2f;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        // The cast truncates: y of 100 in a 780px view with 26 letters gives 3, and a y just above
        // the top, such as -10, also gives 0.
        int c = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                mTextDialog.setVisibility(View.INVISIBLE);
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                // The listener hears only a change of slot, so sliding within one letter calls it
                // once.
                if (c != choose && c >= 0 && c < letters.size()) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(c));
                    mTextDialog.setText(letters.get(c));
                    mTextDialog.setVisibility(View.VISIBLE);
                    choose = c;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
