/*
 * Lists SortModel cities from A to Z. Each row is a vertical LinearLayout with a letter header
 * over a name, built in code and held in a SortHolder. On bind, a row shows its header only if
 * getPositionForSection finds it is the first row with its sort letter. The headers therefore
 * group correctly only when the list is ordered by letter.
 */
package com.talretia.businessport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretia.businessport.widget.sort.SortModel;

import java.util.List;

/**
 * The A-Z city list. The first city of each letter shows the letter above its name.
 */
public class SortCityAdapter extends CustomAdapter<SortModel> {
    private Context context;

    public SortCityAdapter(Context context, List<SortModel> list) {
        this.context = context;
        setData(list);
    }

    public void updateListView(List<SortModel> list) {
        setData(list);
        notifyDataSetChanged();
    }

    /**
     * Position of the first city whose sort letter is the given character, or -1 if none.
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the top, once per bound row, and the first match wins. An empty
        // sort-letter string throws from charAt(0).
        for (int i = 0; i < getCount(); i++) {
            // The int section is compared with the char's code, so passing 'B' (66) matches
            // letters that start with B.
            if (getItem(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        TextView letter = new TextView(context);
        // The header gets a third of the padding vertically: 12 dp at density 2.0 is 24 px, so the
        // header gets 8 px at top and bottom.
        letter.setPadding(pad, pad / 3, pad, pad / 3);
        letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        letter.setTextColor(Color.parseColor("#999999"));
        letter.setBackgroundColor(Color.parseColor("#F2F2F2"));
        row.addView(letter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(context);
        name.setPadding(pad, pad, pad, pad);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(Color.parseColor("#333333"));
        row.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new SortHolder(row, letter, name);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here returns only SortHolder.
        SortHolder h = (SortHolder) holder;
        SortModel model = getItem(position);
        String letters = model.getSortLetters();
        // For letters A, A, B, the scan for 'A' returns 0. Row 0 therefore shows its header, row 1
        // hides it, and row 2, the first B, shows it.
        if (position == getPositionForSection(letters.charAt(0))) {
            h.letter.setVisibility(View.VISIBLE);
            h.letter.setText(letters);
        } else {
            // Uses GONE so the hidden header takes no space. It is set on every bind because a
            // recycled row may have shown the header.
            h.letter.setVisibility(View.GONE);
        }
        h.name.setText(model.getName());
    }

    static class SortHolder extends CustomViewHolder {
        TextView letter;
        TextView name;

        SortHolder(View itemView, TextView letter, TextView name) {
            super(itemView);
            this.letter = letter;
            this.name = name;
        }
    }
}
