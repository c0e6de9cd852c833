/*
 * Lists the counties of the city whose id arrives in the "cityId" intent extra, and hands the
 * picked county back through a sticky EventBus event. Tapping a row builds a ChooseAddressBean
 * from the province and city values held by app plus the tapped county's id and name. It posts
 * that bean and closes the screen. queryProvinceName separately requests the city list and stores
 * id-to-name pairs in proMap.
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
import com.talretia.businessport.net.resmodel.ChooseAddressBean;
import com.talretia.businessport.net.resmodel.CityBean;
import com.talretia.businessport.net.resmodel.CountyBean;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ChooseCountyActivity extends BaseActivity {


    @BindView(R.id.county_lv)
    ListView countyLv;
    private CountyAdapter countyAdapter;
    /**
     * Maps a city id to its area name. Entries are written only by queryProvinceName's success
     * callback.
     */
    final Map<String, String> proMap = new HashMap<>();//临时map

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("选择区县");
        title.setTextColor(getResources().getColor(R.color.white));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_delete, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                ChooseCountyActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_choose_county);
        ButterKnife.bind(this);
        initCounty();
        countyAdapter = new CountyAdapter();
        countyLv.setAdapter(countyAdapter);
    }

    private void initCounty() {
        Map<String, String> parmMap = SignUtils.getParameters();
        // cityId is put into the map before signing, so the signature covers it along with the
        // base parameters.
        parmMap.put("cityId", getIntent().getStringExtra("cityId"));
        String sign = SignUtils.getSignMD5(parmMap);
        parmMap.put("sign", sign);

        showProcessDialog("");
        OkGo.get(HttpApi.areaList).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                CountyBean countyBean = gson.fromJson(s, CountyBean.class);
                dismissProcessDialog();

                // Code 0 means success, and the data array becomes the adapter's rows.
                if (countyBean.getCode() == 0) {
                    countyAdapter.setData(countyBean.getData());
                    countyAdapter.notifyDataSetChanged();
                } else {
                    ChooseCountyActivity.this.showToast(countyBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();

                ChooseCountyActivity.this.dismissProcessDialog();
                ChooseCountyActivity.this.showToast("失败");
            }
        });


    }

    /**
     * Queues a request for the city list. When the reply arrives, its callback stores every id and
     * name in proMap. The lookup at the end runs right after the request is queued, not inside
     * onSuccess. It therefore sees only what proMap held at that moment, which is null for an id
     * not yet stored.
     */
    private String queryProvinceName(String pro_id) {

        Map<String, String> parmMap = SignUtils.getParameters();
        String sign = SignUtils.getSignMD5(parmMap);
        parmMap.put("sign", sign);
        showProcessDialog("");
        OkGo.get(HttpApi.cityList).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                CityBean res = gson.fromJson(s, CityBean.class);
                dismissProcessDialog();

                if (res.getCode() == 0) {
                    List<CityBean.DataBean.CityListBean> cityList = res.getData().getCityList();

                    // A repeated id overwrites the earlier name, so the last entry in the list
                    // wins.
                    for (int i = 0; i < cityList.size(); i++) {
                        CityBean.DataBean.CityListBean cityListBean = cityList.get(i);
                        proMap.put(cityListBean.getId(), cityListBean.getAreaName());
                    }
                } else {
                    ChooseCountyActivity.this.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();

                ChooseCountyActivity.this.dismissProcessDialog();
                ChooseCountyActivity.this.showToast("失败");
            }
        });
        String provinceName = proMap.get(pro_id);
        Logger.d("省份名称  = " + provinceName);

        return provinceName;
    }

    class CountyAdapter extends CustomAdapter<CountyBean.DataBean> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(ChooseCountyActivity.this).inflate(R.layout.item_category_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final CountyBean.DataBean countyList = getItem(position);

            holder.categoryTv.setText(countyList.getAreaName());

            holder.categoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The arguments go in the order province id, province name, city code, city
                    // name, county id, county name. The first four come from app, and only the
                    // last two come from the tapped row.
                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean(
                            app.getParentID(),
                            app.getProName(),
                            app.getCityCode(),
                            app.getCityName(),
                            countyList.getId(),
                            countyList.getAreaName()
                    );
                    // Posting it sticky keeps the bean available to a subscriber that registers
                    // later. A newer bean of the same type replaces it.
                    EventBus.getDefault().postSticky(chooseAddressBean);
                    Logger.d(chooseAddressBean.toString());
                    // Closing here returns to the screen that opened this list.
                    ChooseCountyActivity.this.finish();
                }
            });

        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        class ViewHolder extends CustomViewHolder {
            TextView categoryTv;

            public ViewHolder(View itemView) {
                super(itemView);
                categoryTv = (TextView) itemView.findViewById(R.id.category_tv);
            }
        }
    }
}
