/*
 * Lets the user pick a second-level category under the parent id passed in the "hId" extra.
 * initView binds the views with ButterKnife, sends a signed GET to HttpApi.secondCategory and
 * attaches the adapter, and the response then fills that adapter. Tapping an item posts a sticky
 * CategoryNameIdBean holding the parent id, category id and name on the default EventBus, then
 * closes the screen. The choice therefore reaches the screen that asked for it through that event,
 * not through an activity result.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class VarietyActivity extends BaseActivity {
    private VarietyAdapter varietyAdapter;

    @BindView(R.id.variety_lv)
    ListView varietyLv;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("选择品类");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                VarietyActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_variety);
        ButterKnife.bind(this);
        initVariety();
        varietyAdapter = new VarietyAdapter();
        varietyLv.setAdapter(varietyAdapter);

    }

    private void initVariety() {
        Map<String, String> parmMap = SignUtils.getParameters();
        // hId must be in the map before signing, because the signature covers only the entries
        // already present.
        parmMap.put("hId", getIntent().getStringExtra("hId"));
        //签名基于已放入的全部参数计算
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        // The progress dialog is dismissed on both the success and error paths below.
        showProcessDialog("");
        OkGo.get(HttpApi.secondCategory)
                .params(parmMap)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Gson gson = new Gson();
                        CategoryBean categoryBean = gson.fromJson(s, CategoryBean.class);
                        dismissProcessDialog();
                        // Code 0 means success; any other code shows the server's msg text and
                        // leaves the list as it was.
                        if (categoryBean.getCode() == 0) {
                            // The whole list is replaced with the returned categories, and
                            // notifyDataSetChanged redraws the ListView.
                            varietyAdapter.setData(categoryBean.getData().getList());
                            varietyAdapter.notifyDataSetChanged();
                        } else {
                            showToast(categoryBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("失败");
                    }
                });

    }

    /**
     * Adapts the category rows for the ListView through CustomAdapter's create and bind hooks,
     * with one text view per row.
     */
    class VarietyAdapter extends CustomAdapter<CategoryBean.DataBeanX.ListBean> implements AdapterView.OnItemClickListener {
        @Override
        public CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(VarietyActivity.this).inflate(R.layout.item_category_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomAdapter.CustomViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final CategoryBean.DataBeanX.ListBean listBean = getItem(position);
            holder.categoryTv.setText(listBean.getName());
            // The listener is set again on every bind, so a recycled row always posts the item at
            // its current position.
            holder.categoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting the event as sticky keeps it on the bus, so a subscriber that
                    // registers after this screen closes still receives the choice; the parent id
                    // is read again from the intent.
                    EventBus.getDefault().postSticky(new CategoryNameIdBean(getIntent().getStringExtra("hId")
                            ,listBean.getId(),listBean.getName()));
                    // The screen closes right after posting, so only one category can be chosen
                    // per visit.
                    finish();
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        /**
         * Caches the row's text view so that each bind avoids another findViewById.
         */
        class ViewHolder extends CustomAdapter.CustomViewHolder {
            TextView categoryTv;
            public ViewHolder(View itemView) {
                super(itemView);
                categoryTv = (TextView) itemView.findViewById(R.id.category_tv);
            }
        }
    }
}
