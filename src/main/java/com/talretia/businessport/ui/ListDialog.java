/*
 * Shows ListEntity rows, each with a check icon, plus an OK and a Cancel button. The user picks
 * one row, or several in multi-select mode. setData supplies the rows and setSelectItems the
 * starting selection; both just replace a list reference and refresh the adapter, so the dialog
 * works on the caller's own lists. The inner adapter both draws rows and handles taps, changing
 * selectItems and redrawing. OK hands the current selection to the listener and closes; Cancel
 * closes without reporting. Rows count as selected by id equality, not by object identity.
 */
package com.talretia.businessport.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talretia.businessport.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog<T extends ListDialog.ListEntity> extends Dialog implements View.OnClickListener {
    private TextView title;
    private ListView reportLv;
    private Button cancel, ok;

    /**
     * Starts empty so the adapter reports zero rows until setData is called.
     */
    private List<T> data = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * The live selection, read by row drawing and by OK. After setSelectItems this is the caller's
     * own list, so taps change it in place, and Cancel does not undo taps already applied.
     */
    private List<T> selectItems = new ArrayList<>();
    /**
     * Defaults to single select. Switching modes leaves an existing multi-item selection untouched
     * until the next tap.
     */
    private boolean isSingleSelect = true;
    private OnSelectListener onSelectListener;

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public ListDialog(Context context) {
        super(context);
        init(context);
    }

    protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Every constructor calls this, so the views and adapter exist before show(), and setTitle,
     * setData and setSelectItems may be called right after construction. requestWindowFeature must
     * come before setContentView or the platform rejects it.
     */
    public void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bank_card);
        title = findViewById(R.id.title);
        reportLv = findViewById(R.id.report_lv);
        myAdapter = new MyAdapter();
        reportLv.setAdapter(myAdapter);
        reportLv.setOnItemClickListener(myAdapter);

        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        //点击外部取消
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置被选中的item
     *
     * @param selectItems
     */
    public void setSelectItems(List<T> selectItems) {
        // Keeps the given reference rather than a copy. It must not be null, because drawing a row
        // calls size() on it.
        this.selectItems = selectItems;
        myAdapter.notifyDataSetChanged();
    }

    public boolean isSingleSelect() {
        return isSingleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public T getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates when the ListView has no recycled row to offer. Both the text and the
            // icon are set on every call, so a reused row never keeps another item's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_bank_card_lv, parent, false);
            }
            TextView txt = convertView.findViewById(R.id.txt);
            ImageView selectedIv = convertView.findViewById(R.id.selected_iv);
            // Checked state is recomputed for each row by a linear id scan of the selection.
            if (isItemInSelect(getItem(position))) {
                selectedIv.setBackgroundResource(R.mipmap.chose_y);
            } else {
                selectedIv.setBackgroundResource(R.mipmap.chose_n);
            }

            txt.setText(getItem(position).getTxt());
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Single mode replaces the whole selection with the tapped item, so tapping the
            // selected row again keeps it selected.
            if (isSingleSelect()) {
                selectItems.clear();
                selectItems.add(getItem(position));
            } else {
                // Multi mode only adds: tapping an already-selected row leaves it selected, and no
                // tap removes an item.
                if (!isItemInSelect(getItem(position)))
                    selectItems.add(getItem(position));
            }

            notifyDataSetChanged();
        }

        private boolean isItemInSelect(T item) {
            // An empty selection matches nothing.
            if (selectItems.size() == 0)
                return false;
            for (int i = 0; i < selectItems.size(); i++) {
                // Calls equals on the row item's id, so a row with a null id throws here once the
                // selection is non-empty. Entries with equal ids count as the same item even when
                // they are different objects.
                if (item.getId().equals(selectItems.get(i).getId())) {
                    return true;
                }
            }
            return false;
        }
    }

    public void setData(List<T> data) {
        // Swaps the list reference but keeps the current selection, so ids from earlier data still
        // count as selected and are still reported on OK.
        this.data = data;
        myAdapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ok.getId()) {
            if (onSelectListener != null) {
                // Passes the live selection list itself. With no listener set, OK just closes.
                onSelectListener.select(selectItems);
            }
            dismiss();
        } else if (v.getId() == cancel.getId()) {
            dismiss();
        }
    }

    /**
     * Generic on its own, while the field and setOnSelectListener use the raw type, so the
     * listener's element type is never checked against the dialog's T at compile time.
     */
    public interface OnSelectListener<T extends ListDialog.ListEntity> {
        void select(List<T> selectItems);
    }

    /**
     * Base row type. id decides selection matching and txt is the shown label. Subclasses used as
     * T can carry extra fields.
     */
    public static class ListEntity {
        private String id;
        private String txt;

        public ListEntity(String id, String txt) {
            this.id = id;
            this.txt = txt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
