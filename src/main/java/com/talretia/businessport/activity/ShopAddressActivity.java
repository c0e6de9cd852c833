/*
 * Lets the user pick a shop address on an AMap map by combining a reverse-geocoded map position
 * with a server-side province/city/district list and a typed street address. On start it requests
 * the province list, turns on location tracking and sets up a geocoder. Each location fix or
 * finished camera move starts an async reverse geocode. Its province and city names are matched
 * against the fetched list to pick ids, and then the city's districts are requested and a
 * ChooseAddressBean is posted as a sticky event. The sticky subscriber copies any posted bean into
 * the shared name fields and the area label. Because those names are written by both the geocoder
 * path and the subscriber, whichever runs last wins, and the confirm button posts them with the
 * typed address as a sticky MessageEvent.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.ChooseAddressBean;
import com.talretia.businessport.net.resmodel.CityBean;
import com.talretia.businessport.net.resmodel.CountyBean;
import com.talretia.businessport.net.resmodel.MessageEvent;
import com.talretia.businessport.ui.CustomAddressDialog;
import com.talretia.businessport.util.OneClickUtil;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopAddressActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap
        .OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener{
    @BindView(R.id.area_selection_ll)
    LinearLayout areaSelectionLl;
    @BindView(R.id.write_address_et)
    EditText writeAddressEt;
    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.city_name_tv)
    TextView cityNameTv;

    /**
     * Server ids of the matched province, city and district. They are set only when a geocoded
     * name matches an entry in the fetched lists, and the sticky subscriber never changes them.
     */
    private String provinceId;
    private String cityId;
    private String districtId;

    /**
     * Display names that start as the raw geocoder names and are swapped for the server's shorter
     * names on a match. Confirm requires all three to be non-empty.
     */
    private String myLocationProvince;
    private String myLocationCity;
    private String myLocationDistrict;

    /**
     * Stays null until getCityList succeeds with code 0. While it is null, onRegeocodeSearched
     * keeps the raw names and resolves no ids.
     */
    List<CityBean.DataBean.CityListBean> mProvinceList;
    AMap aMap = null;
    GeocodeSearch geocoderSearch;
    /**
     * Last device fix. It is null until the first fix that carries extras, and the locate button
     * uses it to re-center the map.
     */
    LatLng mLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView needs every activity lifecycle call forwarded, starting here with the saved
        // state and continuing in onResume, onPause, onSaveInstanceState and onDestroy.
        map.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar mTitleBar) {
        TextView tvTitle = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout
                .title_c_textview, null);
        tvTitle.setText("店铺地址");
        tvTitle.setTextColor(getResources().getColor(R.color.humming_bird));
        mTitleBar.setCenterView(tvTitle);

        View mTvLeft = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                .title_back, null);
        mTitleBar.setLeftView(mTvLeft);

        TextView mTvRight = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout
                .title_rl_textview, null);
        mTvRight.setText("确定");
        mTitleBar.setRightView(mTvRight);
        mTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Typed text that is only whitespace counts as empty after trim, so the screen
                // closes without asking.
                if(!TextUtils.isEmpty(writeAddressEt.getText().toString().trim())){
                    showCallDialog();
                }else{
                    finish();
                }

            }

            @Override
            public void onRightClick(View v) {
                // Area names are checked before the address, so a missing area gives the area
                // toast even when the address is empty. The posted text joins the names with two
                // spaces and keeps the untrimmed address, e.g. "P  C  D  No. 5".
                if(!TextUtils.isEmpty(myLocationProvince) && !TextUtils.isEmpty(myLocationCity) && !TextUtils.isEmpty(myLocationDistrict)){
                    if(!TextUtils.isEmpty(writeAddressEt.getText().toString().trim())){
                        EventBus.getDefault().postSticky(new MessageEvent(myLocationProvince +
                                "  " + myLocationCity + "  " + myLocationDistrict + "  " +
                                writeAddressEt.getText().toString()));
                        finish();
                    }else{
                        showToast("请填写详细地址");
                    }

                }else{
                    showToast("请选择城市及地区");
                }

            }
        });
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_shop_address);
        ButterKnife.bind(this);
        // Registering delivers any ChooseAddressBean already stuck on the bus to getStickyEvent
        // right away, before the map produces its own location.
        EventBus.getDefault().register(this);
        getCityList();
        initMap();
        initGeocodesearch();
    }

    @OnClick(R.id.area_selection_ll)
    public void onViewClicked() {
        // The previous selection is cleared before the picker opens, so only a bean posted after
        // this point reaches getStickyEvent.
        EventBus.getDefault().removeStickyEvent(ChooseAddressBean.class);
        Intent intent = new Intent(this, CityActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_location)
    public void onViewLocation() {
        // Acts only when OneClickUtil's check returns false. With a known fix it animates to it at
        // zoom 19; without one it re-applies the location style so that locating is requested
        // again.
        if(!OneClickUtil.getInstance().check()){
            if(mLatLng!=null){
                CameraUpdate mCameraUpdate= CameraUpdateFactory.newCameraPosition(new
                        CameraPosition(mLatLng,19, 0, 0));
                aMap.animateCamera(mCameraUpdate);
            }else{
                setupLocationStyle();
            }
        }
    }

    private void getCityList(){
        Map<String, String> parmMap = SignUtils.getParameters();
        // The sign is computed over the parameters first and then added, so it is not part of its
        // own input.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        OkGo.get(HttpApi.cityList).params(parmMap).execute(new
                StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {
                CityBean res = new Gson().fromJson(s, CityBean.class);
                // A non-zero code leaves mProvinceList null, which turns off id matching in
                // onRegeocodeSearched.
                if(res.getCode() == 0){
                    mProvinceList = res.getData().getCityList();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
            }
        });
    }

    /**
     * The parameter shadows the cityId field, which is why the bean below reads
     * ShopAddressActivity.this.cityId.
     */
    private void searcheCounty(String cityId) {
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("cityId", cityId);
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        OkGo.get(HttpApi.areaList).params(parmMap).execute(new
                StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {
                CountyBean countyBean = new Gson().fromJson(s, CountyBean.class);
                if (countyBean.getCode() != 0) {
                    return;
                }
                List<CountyBean.DataBean> districtList = countyBean.getData();
                for(CountyBean.DataBean district : districtList){
                    // Matching is by containment of the server name in the geocoded name.
                    // myLocationDistrict is overwritten inside the loop, so later districts are
                    // compared against the shorter server name. Each match posts a bean, and the
                    // bus keeps the last one as the sticky event.
                    if(myLocationDistrict.contains(district.getAreaName())){
                        myLocationDistrict = district.getAreaName();
                        districtId = district.getId();
                        ChooseAddressBean chooseAddressBean = new ChooseAddressBean(provinceId,
                                myLocationProvince, ShopAddressActivity.this.cityId, myLocationCity, districtId,
                                myLocationDistrict);
                        // This activity is itself registered, so this post also runs
                        // getStickyEvent and updates the area label.
                        EventBus.getDefault().postSticky(chooseAddressBean);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Only the sure button finishes the activity; dismissing the dialog any other way leaves the
     * edit in place.
     */
    private void showCallDialog(){
        CustomAddressDialog dialog =new CustomAddressDialog(ShopAddressActivity.this);
        dialog.setDialogText("确定放弃本次编辑信息?");
        dialog.setOnSureClickListener(new CustomAddressDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Copies the names but not the ids. This runs both for beans posted by searcheCounty and for
     * beans already on the bus when the activity registers.
     */
    @Subscribe(sticky = true)
    public void getStickyEvent(ChooseAddressBean chooseAddressBean){
        if(chooseAddressBean!=null){
            myLocationProvince = chooseAddressBean.getProvinces_name();
            myLocationCity = chooseAddressBean.getCity_neme();
            myLocationDistrict = chooseAddressBean.getCounty_name();
            cityNameTv.setText(myLocationProvince + "  " + myLocationCity + "  " +
                    myLocationDistrict);
        }
    }

    private void initMap(){
        aMap = map.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Listeners are attached before location is enabled so that the first fix reaches
        // onMyLocationChange.
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);//控制缩放按钮隐藏或显示
        setupLocationStyle();
    }

    private void initGeocodesearch(){
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    public void fromLocationAsyn(LatLng mLatLng) {
        // Searches within 200 metres of the point using AMap coordinates. The result arrives later
        // in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mLatLng.latitude,
                mLatLng.longitude), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_map_collection));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Location updates are requested every 2000 ms.
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if(location != null) {
            Bundle bundle = location.getExtras();
            // A fix is used only when its extras bundle is present; otherwise it is ignored and
            // mLatLng stays unchanged.
            if(bundle != null) {
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Each fix geocodes and then animates the camera. When the animation ends,
                // onCameraChangeFinish geocodes the new center again.
                fromLocationAsyn(mLatLng);
                CameraUpdate mCameraUpdate= CameraUpdateFactory.newCameraPosition(new
                        CameraPosition(mLatLng,19, 0, 0));
                aMap.animateCamera(mCameraUpdate);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {}

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Any finished camera move, including a user pan, reverse-geocodes the map center, so the
        // address follows what is centered on screen.
        fromLocationAsyn(position.target);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode != 1000) {//1000为逆地理编码成功
            return;
        }
        RegeocodeAddress mRegeocodeAddress = regeocodeResult.getRegeocodeAddress();
        // Raw geocoder names are stored first so that the label and confirm still work when no
        // server match exists.
        myLocationProvince = mRegeocodeAddress.getProvince();
        myLocationCity = mRegeocodeAddress.getCity();
        myLocationDistrict = mRegeocodeAddress.getDistrict();
        if(mProvinceList!=null){
            for(CityBean.DataBean.CityListBean provinceBean : mProvinceList){
                // Containment match, e.g. a geocoded "Hubei Province" contains the server name
                // "Hubei", so the name becomes "Hubei".
                if(myLocationProvince.contains(provinceBean.getAreaName())){
                    List<CityBean.DataBean.CityListBean.ListBean> mCityList = provinceBean.getList();
                    // A province with no city list is skipped and keeps its raw name and previous
                    // ids.
                    if(mCityList != null && !mCityList.isEmpty()){
                        myLocationProvince = provinceBean.getAreaName();
                        provinceId = provinceBean.getId();
                        for(CityBean.DataBean.CityListBean.ListBean cityBean : mCityList){
                            if(myLocationCity.contains(cityBean.getAreaName())){
                                myLocationCity = cityBean.getAreaName();
                                cityId = cityBean.getId();
                                // Starts one district request for each matching city.
                                searcheCounty(cityBean.getId());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {}

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Removing the sticky bean keeps this screen's selection from being delivered to the next
        // subscriber that registers for it.
        EventBus.getDefault().removeStickyEvent(ChooseAddressBean.class);
        EventBus.getDefault().unregister(this);
    }
}
