/*
 * Shows a list of categories loaded by a signed GET request, and reacts when a row is tapped.
 * initView binds the list, starts the request and attaches the adapter, and the success callback
 * fills that adapter. Tapping the first row opens VarietyActivity with the row's id. Tapping any
 * other row shows a centered popup and dims the window until the popup closes. A sticky
 * CategoryNameIdBean event closes the screen, and onDestroy removes that sticky event before
 * unregistering from EventBus.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.CategoryBean;
import com.talretia.businessport.net.resmodel.CategoryNameIdBean;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CategoryActivity extends BaseActivity {


    @BindView(R.id.category_lv)
    ListView categoryLv;
    private CategoryAdapter categoryAdapter;

    /**
     * Builds the title bar: a centered text view, a back view on the left that leaves the screen,
     * and a right-click handler that does nothing.
     */
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("行业分类");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Calls BaseActivity's onBackPressed directly, so any override of onBackPressed in
                // this class is bypassed.
                CategoryActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    /**
     * The adapter must be assigned before the response arrives, because onSuccess writes into
     * categoryAdapter. The request is only queued here, and its callback runs later.
     */
    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        initCategory();
        categoryAdapter = new CategoryAdapter();
        categoryLv.setAdapter(categoryAdapter);
        // The subscriber is sticky, so a CategoryNameIdBean that was already posted is delivered
        // as soon as this registration happens, and the screen then finishes at once.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the base parameters from SignUtils and signs them. It then shows a progress dialog
     * while the request runs. The JSON reply is parsed with Gson, and only code 0 counts as
     * success.
     */
    private void initCategory() {
        Map<String, String> parmMap = SignUtils.getParameters();
        String sign = SignUtils.getSignMD5(parmMap);
        // The sign is added after it is computed, so the signature covers only the other
        // parameters.
        parmMap.put("sign", sign);

        showProcessDialog("");
        OkGo.get(HttpApi.homeCategory).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                CategoryBean categoryBean = gson.fromJson(s, CategoryBean.class);
                dismissProcessDialog();

                if (categoryBean.getCode() == 0) {
                    // The rows come from data.list in the reply, and replace whatever the adapter
                    // held before.
                    categoryAdapter.setData(categoryBean.getData().getList());
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    CategoryActivity.this.showToast(categoryBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();

                CategoryActivity.this.dismissProcessDialog();
                CategoryActivity.this.showToast("失败");
            }
        });


    }

    /**
     * Any non-null CategoryNameIdBean, sticky or posted later, closes this screen.
     */
    @Subscribe(sticky = true)
    public void getStickyEvent(CategoryNameIdBean categoryNameIdBean) {
        if (categoryNameIdBean != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the leftover sticky event would be delivered to the next
        // CategoryActivity when it registers, and that screen would finish immediately.
        EventBus.getDefault().removeStickyEvent(CategoryNameIdBean.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one text row per category and attaches the click handling to the text view on each
     * bind.
     */
    class CategoryAdapter extends CustomAdapter<CategoryBean.DataBeanX.ListBean> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CategoryActivity.this).inflate(R.layout.item_category_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final CategoryBean.DataBeanX.ListBean item = getItem(position);
            holder.categoryTv.setText(item.getName());

            holder.categoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only position 0 navigates. For example, tapping the row at position 2 shows
                    // the popup instead.
                    if (position != 0) {
                        LayoutInflater inflater_two = getLayoutInflater();
                        LayoutInflater inflater_ppwindow = getLayoutInflater();

                        // This fresh copy of the activity layout is used only as the parent view
                        // passed to showAtLocation.
                        View currean_View = inflater_two.inflate(R.layout.activity_category, null);   //对应的就是显示出来的activity布局，弹窗就是这个布局弹出

                        //弹窗自身的布局
                        View view = inflater_ppwindow.inflate(R.layout.ppwindow_building, null, false);

                        WindowManager windowManager = getWindowManager();
                        int width = windowManager.getDefaultDisplay().getWidth();     //这是获取测试机的宽高
                        int heigth = windowManager.getDefaultDisplay().getHeight();
                        Log.i("width", width + "");
                        Log.i("height", heigth + "");

                        // The popup is 80% of the display width and 15% of its height. On a
                        // 1080x1920 display it is 864 by 288 pixels.
                        PopupWindow popupWindow = new PopupWindow(view, (int) (width * 0.8), (int) (heigth * 0.15));  //这是绘制宽高
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        // A background drawable lets the outside-touch setting dismiss the popup
                        // on older platform versions.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        // The popup is centered on screen and then shifted 40 pixels down.
                        popupWindow.showAtLocation(currean_View, Gravity.CENTER, 0, 40);
                        // Dims the whole window to half opacity. The dismiss listener set next
                        // restores it to 1.
                        BackgroudAlpha(0.5f);   //背景颜色变化,0.5是变透明
                        popupWindow.setOnDismissListener(new popupwindowdismisslistener());
                    } else {
                        Intent intent = new Intent(CategoryActivity.this, VarietyActivity.class);
                        // The tapped row's id goes to VarietyActivity under the key "hId".
                        intent.putExtra("hId", item.getId());
                        startActivity(intent);
                    }
                }

                // Changes the alpha of this activity's entire window through its LayoutParams. The
                // change only takes effect when setAttributes is called.
                private void BackgroudAlpha(float alpha) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = alpha;
                    getWindow().setAttributes(lp);
                }

                class popupwindowdismisslistener implements PopupWindow.OnDismissListener {//弹窗关闭时恢复背景透明度

                    @Override
                    public void onDismiss() {
                        BackgroudAlpha(1f);
                    }
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        }

        /**
         * Caches the category_tv lookup so binding a row does not search the view tree again.
         */
        class ViewHolder extends CustomViewHolder {
            TextView categoryTv;

            public ViewHolder(View itemView) {
                super(itemView);
                categoryTv = (TextView) itemView.findViewById(R.id.category_tv);
            }
        }
    }


}
