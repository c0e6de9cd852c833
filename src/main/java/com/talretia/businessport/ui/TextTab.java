/*
 * A tab that shows a text label with an indicator view beneath it, built on the Tab base class,
 * which supplies the layout id and view lookup hooks. Selecting a tab paints the label and
 * indicator in selectColor and shows the indicator; deselecting paints the label in defaultColor
 * and hides the indicator. The nested Builder collects the name, both colors and the align flag,
 * then creates a tab in its unselected look.
 */
package com.talretia.businessport.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.widget.Tab;

public class TextTab extends Tab {
    private TextView tabTv;
    private View tabIndicator;
    /**
     * Stored by setName; the label text is set only by Builder.create, not by this field.
     */
    private String name = "TextTab";
    private int defaultColor = Color.BLACK;
    private int selectColor = Color.GRAY;//default is Gray

    public TextTab(Context context) {
        this(context, null);
    }

    public TextTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setUpView() {
        // Looks up the label and indicator from the layout returned by getLayoutID; setAlignTxt,
        // setSelected and the getters use these references.
        tabTv = (TextView) findViewById(R.id.tab_tv);
        tabIndicator = findViewById(R.id.tab_indicator);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_text_tab;
    }

    @Override
    public void onSelectchange(boolean isSelect) {
        // The Tab selection callback simply reuses setSelected, so both paths paint the same way.
        setSelected(isSelect);
    }


    /**
     * Color setters only store the value; the new color shows on the next setSelected call.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * Only true changes anything: the indicator's left and right edges are pinned to the label, so
     * it is exactly as wide as the text. Passing false leaves any rules already added in place.
     */
    public void setAlignTxt(boolean isAlignTxt) {
        if (isAlignTxt) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tab_tv);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tab_tv);
            tabIndicator.setLayoutParams(lp);
        }
    }

    public View getTabIndicator() {
        return tabIndicator;
    }

    public TextView getTabTv() {
        return tabTv;
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            super.setSelected(true);
            tabTv.setTextColor(selectColor);
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator.setBackgroundColor(selectColor);
        } else {
            super.setSelected(false);
            tabTv.setTextColor(defaultColor);
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab height doesn't
            // jump when selection changes.
            tabIndicator.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Defaults differ from TextTab's own: the name defaults to "Tab", and alignment is off.
     */
    public static class Builder {
        private Context context;
        private String name = "Tab";
        private int defaultColor = Color.BLACK;
        private int selectColor = Color.GRAY;//default is Gray
        private boolean alignTxt = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDefaultColor(int defaultColor) {
            this.defaultColor = defaultColor;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSelectColor(int selectColor) {
            this.selectColor = selectColor;
            return this;
        }

        public Builder setAlignTxt(boolean alignTxt) {
            this.alignTxt = alignTxt;
            return this;
        }

        public TextTab create() {
            TextTab tab = new TextTab(context);
            tab.setAlignTxt(alignTxt);
            tab.setName(name);
            tab.setDefaultColor(defaultColor);
            tab.setSelectColor(selectColor);
            // Paints the unselected look directly instead of calling setSelected(false), which
            // gives the same label color and hidden indicator.
            tab.getTabTv().setText(name);
            tab.getTabTv().setTextColor(defaultColor);
            tab.getTabIndicator().setVisibility(View.INVISIBLE);
            return tab;
        }
    }
}
