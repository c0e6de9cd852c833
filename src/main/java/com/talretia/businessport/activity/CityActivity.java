/*
 * Lets the user pick a city and stores the choice in the shared app object. On creation it
 * requests a signed city list from the server. The hot cities fill a grid, and the nested city
 * entries are flattened, turned into SortModel items, sorted by their first letter and shown in an
 * indexed list with a letter side bar. A choice from the hot grid, the history grid, the sorted
 * list or the search results writes the city name, code, parent id and parent name to the app
 * object. Most of these paths also update a recent-cities history, kept as three parallel
 * comma-separated strings, and write a "name,code" record through RecordsDao. The screen closes
 * when a sticky ChooseAddressBean event arrives.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CityGVAdapter;
import com.talretia.businessport.adapter.CityHisAdapter;
import com.talretia.businessport.adapter.SearchLocationAdatepr;
import com.talretia.businessport.adapter.SortCityAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.ChooseAddressBean;
import com.talretia.businessport.net.resmodel.CityBean;
import com.talretia.businessport.net.resmodel.HistoryBean;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.RecordsDao;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.widget.sort.CharacterParser;
import com.talretia.businessport.widget.sort.PinyinComparator;
import com.talretia.businessport.widget.sort.SideBar;
import com.talretia.businessport.widget.sort.SortModel;
import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CityActivity extends BaseActivity{   //选择市
    /**
     * Top-level entries of the city list response, replaced on each successful load; getParentName
     * looks up parent names by id here.
     */
    List<CityBean.DataBean.CityListBean> addressList = new ArrayList<>();
    private EditText  searchlocation;
    private SearchLocationAdatepr searchadapter;
    /**
     * Last city chosen from the grids or the sorted list; the search click listener uses its own
     * locals instead.
     */
    private String cityCode;
    private String city;
    private ListView sortListView;
    /**
     * Result of the latest filterData1 call, the same list handed to the search adapter, so search
     * click positions index straight into it.
     */
    private ArrayList<CityBean.DataBean.CityListBean.ListBean> listdatas;
    /**
     * Every nested entry of every top-level entry, flattened and refilled on each load; the text
     * search scans this list.
     */
    private List<CityBean.DataBean.CityListBean.ListBean> listDadas;
    private SideBar sideBar;
    private TextView dialog,noContent;
    private SortCityAdapter adapter;
    private ListView citySearch;
    private LinearLayout cityHost;
    /**
     * SortModel items sorted by PinyinComparator that back the sorted list adapter; the side bar
     * letters are built from them.
     */
    private List<SortModel> SourceDateList;
    /**  热门地区**/
    private LinearLayout popular_locations,browsing_history,act_cell_ll;
    private CityGVAdapter cityGVAdapter;
    private CityHisAdapter cityHisAdapter;
    private GridViewCannotScroll popularGv,historyGv;
    TextView selectAreaCounty_tv;
    private TextView currentCityTv;
    /**
     * Distinct sort letters of SourceDateList, in sorted order, drawn on the side bar.
     */
    private ArrayList<String> frsts;
    private LinearLayout  titile;
    private List<String> tempList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private RecordsDao recordsDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("搜索地址");
        title.setTextColor(getResources().getColor(R.color.white));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_delete, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Closes the screen through the base back handling.
                CityActivity.super.onBackPressed();
            }
            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Content must be set before initView looks up views, and initView must run before
        // initData, because the response callback uses the adapters, views and characterParser set
        // up there. Registration comes last: EventBus hands a held sticky event to a new
        // subscriber, so a ChooseAddressBean still held at this point makes the screen finish at
        // once.
        setMyContentView(R.layout.activity_city);
        initView();
        //加载数据
        initData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        selectAreaCounty_tv=(TextView)findViewById(R.id.select_area_county_tv);
        //---------------------- 侧边栏开始----------------------//
        sideBar = (SideBar) findViewById(R.id.act_cell_sidrbar);
        sortListView = (ListView)findViewById(R.id.listview);
        dialog = (TextView) findViewById(R.id.act_cell_dialog);
        /**判断是否地址是否定位**/
        titile = (LinearLayout)findViewById(R.id.titile);

        // The current-city row is hidden while the app flag is true; each selection handler below
        // sets the flag back to false.
        if (app.getSelectCity()){
            titile.setVisibility(View.GONE);
        }else {
            titile.setVisibility(View.VISIBLE);
        }
        currentCityTv =(TextView) findViewById(R.id.currentCityTv);
       currentCityTv.setText(app.getArea());
        act_cell_ll=(LinearLayout)findViewById(R.id.act_cell_ll);
        //------热门城市，浏览历史--------//
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        View header = View.inflate(this, R.layout.layout_head, null);
        browsing_history = (LinearLayout)header.findViewById(R.id.browsing_history);
        popular_locations = (LinearLayout)header.findViewById(R.id.popular_locations);
        historyGv = (GridViewCannotScroll)header.findViewById(R.id.historyGv);
        popularGv = (GridViewCannotScroll)header.findViewById(R.id.popularGv);
        // The header holding the hot and history grids is added as a non-selectable row 0, which
        // shifts every list position by one; the side bar and list click handlers below allow for
        // this.
        sortListView.addHeaderView(header, null, false);
        sortListView.setFooterDividersEnabled(false);
        browsing_history.setVisibility(View.GONE);
        // The adapter is created before any data exists; handleData later fills it through
        // updateListView.
        adapter = new SortCityAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                } else {
                    sortListView.setSelection(0);
                }
            }
        });

        //---------------------- 侧边栏结束----------------------//

        //---------------------- 热门地区开始----------------------//
        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        /**浏览历史**/
        //判断是否有浏览历史城市//
        if (app.getHistoryCityAreaName().contains(",")){
            browsing_history.setVisibility(View.VISIBLE);
            readHistoryData();
        }else {
            browsing_history.setVisibility(View.GONE);
        }

        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the chosen history city, looks up its parent name, moves it to the front
                // of the history, and records it through RecordsDao.
                HistoryBean model = cityHisAdapter.getItem(position);
                city = model.getArea_name();
                cityCode = model.getId();
                //本地存储当前城市
                app.setArea(city);
                app.setCityCode(cityCode);
                app.setParentID(model.getParent_id()+"");
                //根据市城市的id获取上级的name
                getParentName(model.getParent_id());
                //历史城市列表的顺序变换
                replaceHistoryCity(city,cityCode,model.getParent_id());
                currentCityTv.setText(city);
                app.setCityName(city);
                app.setSelectCity(false);
                //本地存储
                String record = city + "," + cityCode;
                recordsDao.addRecords(record);
            }
        });
        //热门地区点击
        popularGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps as the history click, except the hot city goes through addHistoryData
                // because it may not be in the history yet.
                CityBean.DataBean.HotListBean model = cityGVAdapter.getItem(position);
                city = model.getAreaName();
                cityCode = model.getId();
                //本地存储当前城市
                app.setArea(city);
                app.setCityCode(cityCode);
                Logger.d("省市id  = "+model.getParentId());
                app.setParentID(model.getParentId()+"");

                //根据市城市的id获取上级的name
                getParentName(model.getParentId());
                //将选出来的点击添加到数据库中
                addHistoryData(city,cityCode,model.getParentId()+"");
                currentCityTv.setText(city);
                app.setCityName(city);
                app.setSelectCity(false);
                //本地存储
                String record = city + "," + cityCode;
                recordsDao.addRecords(record);
            }
        });
        //---------------------- 热门地区结束----------------------//

        //------------------------手动选择区/县------------------------//
        selectAreaCounty_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CityActivity.this,ChooseCountyActivity.class);
                // Passes the code of the most recently stored city, not a value read from this
                // screen's views.
                i.putExtra("cityId",app.getCityCode());
                startActivity(i);
            }
        });


        //这里要利用adapter.getItem(position)来获取当前position所对应的对象
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row so the position matches the adapter data.
                SortModel model = adapter.getItem(position-1);
                city = model.getName();
                cityCode = model.getId();
                //本地存储当前城市
                app.setArea(city);
                app.setCityCode(cityCode);
                Logger.d("省市id  = "+model.getParentId());
                app.setParentID(model.getParentId()+"");

                //根据市城市的id获取上级的name//
                getParentName(model.getParentId());
                //将选出来的点击添加到数据库中//
                addHistoryData(city,cityCode,model.getParentId()+"");
                currentCityTv.setText(city);
                app.setCityName(city);
                app.setSelectCity(false);
            }
        });
        //---------------------- 搜索城市布局结束----------------------//
        //实例化集合类
        listDadas = new ArrayList<>();
        SourceDateList = new ArrayList<>();

        cityHost =(LinearLayout)findViewById(R.id.cityHost);
        citySearch =(ListView)findViewById(R.id.citySearch);


        //获取相应的控件
        searchlocation =(EditText) findViewById(R.id.act_search_location);
        noContent =(TextView)findViewById(R.id.noContent);
        //添加 文本改变监听器
        searchlocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入框的内容来过滤数据并更新ListView
                if (s.length()>0){
                    cityHost.setVisibility(View.GONE);
                    citySearch.setVisibility(View.VISIBLE);

                }else {
                    cityHost.setVisibility(View.VISIBLE);
                    citySearch.setVisibility(View.GONE);
                }
                // The result is kept in listdatas so MyOnItemClickListener can read the clicked
                // entry by position.
                listdatas = filterData1(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchlocation.setOnKeyListener( new MyOnKeyListener());

        // The search adapter starts empty; filterData1 fills it.
        searchadapter = new SearchLocationAdatepr(this,null);
        citySearch.setAdapter(searchadapter);
        citySearch.setOnItemClickListener(new MyOnItemClickListener());



    }
    //根据城市的id获取相应 的name//

   private void  getParentName(String parenID){
        // Scans the top-level entries for an id equal to the parent id. If several match, the last
        // one wins; with no match the stored parent name is left as it was.
        for (CityBean.DataBean.CityListBean listBean:addressList){
            if (listBean.getId().equals(parenID)){
                app.setProName(listBean.getAreaName());

            }
        }


   }
    /**
     *
     * 替换历史城市中的前两个地区
     * */
    private void  replaceHistoryCity(String changeName, String changeId, String changeParentId){
        // Moves an entry that is already in the history to the front, matching by name only. The
        // id and parent id of the moved entry come from the arguments, not from the stored values.
        // An entry at index 0 stays where it is, and lists that do not have two or three entries
        // are left unchanged.
        String hisCityName = app.getHistoryCityAreaName();
        String hisCityID = app.getHistoryCityID();
        String hisParentID = app.getHistoryCityParentID();
        String[] hisCityNameContent = hisCityName.split(",");
        String[] hisCityIDContent = hisCityID.split(",");
        String[] hisCityParentIDContent = hisParentID.split(",");
        // With two entries "A,B", choosing B gives "B,A".
        if (hisCityNameContent.length==2){
            if (hisCityNameContent[1].equals(changeName)){
                app.setHistoryCityAreaName(changeName+","+hisCityNameContent[0]);
                app.setHistoryCityID(changeId+","+hisCityIDContent[0]);
                app.setHistoryCityParentID(changeParentId+","+hisCityParentIDContent[0]);
            }
        }else if (hisCityNameContent.length ==3){
            if (hisCityNameContent[1].equals(changeName)){
                app.setHistoryCityAreaName(changeName+","+hisCityNameContent[0]+","+hisCityNameContent[2]);
                app.setHistoryCityID(changeId+","+hisCityIDContent[0]+","+hisCityIDContent[2]);
                app.setHistoryCityParentID(changeParentId+","+hisCityParentIDContent[0]+","+hisCityParentIDContent[2]);
            }else if (hisCityNameContent[2].equals(changeName)){
                app.setHistoryCityAreaName(changeName+","+hisCityNameContent[0]+","+hisCityNameContent[1]);
                app.setHistoryCityID(changeId+","+hisCityIDContent[0]+","+hisCityIDContent[1]);
                app.setHistoryCityParentID(changeParentId+","+hisCityParentIDContent[0]+","+hisCityParentIDContent[1]);
            }

        }

    }

    //---------------------- 额外方法开始----------------------//
    //历史地址列表
    List<HistoryBean> historyBean = new ArrayList<>();
   /**
    * Turns each comma-separated part into a HistoryBean and shows them in the history grid. Index
    * i is read from all three strings, so they must split into the same number of parts. Beans are
    * appended to the historyBean field, which is created once per screen.
    */
   private void readHistoryData(){
      String hisCityName = app.getHistoryCityAreaName();
      String hisCityID = app.getHistoryCityID();
      String hisParentID = app.getHistoryCityParentID();

      String[] hisCityNameContent = hisCityName.split(",");
      String[] hisCityIDContent = hisCityID.split(",");
      String[] hisCityParentIDContent = hisParentID.split(",");
       for (int i=0;i<hisCityNameContent.length;i++){
           HistoryBean history = new HistoryBean();
           history.setArea_name(hisCityNameContent[i]);
           history.setId(hisCityIDContent[i]);
           history.setParent_id(hisCityParentIDContent[i]);
           historyBean.add(history);
       }
       cityHisAdapter = new CityHisAdapter(this);
       historyGv.setAdapter(cityHisAdapter);
       cityHisAdapter.setData(historyBean);
       cityHisAdapter.notifyDataSetChanged();

   }

    /**
     * Adds a selection to the front of the history without duplicates by name. When three entries
     * are already stored, the oldest is dropped. For example, "A,B,C" plus D gives "D,A,B", and
     * "A,B" plus D gives "D,A,B". Re-choosing a stored name moves it to the front instead.
     */
    private void addHistoryData(String historyAreaName,String historyID,String historyParentID){
       String hisCityName = app.getHistoryCityAreaName();
       String hisCityID = app.getHistoryCityID();
       String hisParentID = app.getHistoryCityParentID();
       // An empty name leaves the history unchanged.
       if (historyAreaName.equals("")){
           Logger.d("数据流入无内容");

       }else {
           Logger.d("数据流入有内容");
           if (hisCityName.contains(",")){
               if (!Arrays.asList(hisCityName.split(",")).contains(historyAreaName)){

                      String[] hisCityNameContent = hisCityName.split(",");
                      String[] hisCityIDContent = hisCityID.split(",");
                      String[] hisCityParentIDContent = hisParentID.split(",");
                    //先判断历史地址的长度
                   if (hisCityNameContent.length==3) {
                       String replaceFirstCityNameHistory = historyAreaName + "," + hisCityNameContent[0] + "," + hisCityNameContent[1];
                       app.setHistoryCityAreaName(replaceFirstCityNameHistory);
                       String replaceFirstCityIDHistory = historyID + "," + hisCityIDContent[0] + "," + hisCityIDContent[1];
                       app.setHistoryCityID(replaceFirstCityIDHistory);
                       String replaceFirstCityParentIDHistory = historyParentID + "," + hisCityParentIDContent[0] + "," + hisCityParentIDContent[1];
                       app.setHistoryCityParentID(replaceFirstCityParentIDHistory);
                   }else {
                       String newHistoryCityAreaName = historyAreaName+","+hisCityName;
                       //写入App全局变量
                       app.setHistoryCityAreaName(newHistoryCityAreaName);
                       String newHistoryCityID = historyID+","+hisCityID;
                       app.setHistoryCityID(newHistoryCityID);
                       String newHistoryParentID =historyParentID+","+hisParentID;
                       app.setHistoryCityParentID(newHistoryParentID);
                   }

               }else {
                       String[] hisCityNameContent = hisCityName.split(",");
                       String[] hisCityIDContent = hisCityID.split(",");
                       String[] hisCityParentIDContent = hisParentID.split(",");
                      // The name is already third: it moves to the front ahead of the other two.
                      if (hisCityNameContent.length > 2 && historyAreaName.equals(hisCityNameContent[2])){
                          String replaceFirstCityNameHistory = historyAreaName+","+hisCityNameContent[0]+","+hisCityNameContent[1];
                          app.setHistoryCityAreaName(replaceFirstCityNameHistory);
                          String replaceFirstCityIDHistory = historyID+","+hisCityIDContent[0]+","+hisCityIDContent[1];
                          app.setHistoryCityID(replaceFirstCityIDHistory);
                          String replaceFirstCityParentIDHistory = historyParentID+","+hisCityParentIDContent[0]+","+hisCityParentIDContent[1];
                          app.setHistoryCityParentID(replaceFirstCityParentIDHistory);
                      }else if (historyAreaName.equals(hisCityNameContent[1])){
                          replaceHistoryCity(historyAreaName,historyID,historyParentID);
                      }

               }


           }else {
               // A single stored entry gets the new one prepended unless the names are equal; an
               // empty history takes the new entry alone.
               if (!hisCityName.equals("")){
                   if (!hisCityName.equals(historyAreaName)){
                       app.setHistoryCityAreaName(historyAreaName+","+hisCityName);
                       app.setHistoryCityID(historyID+","+hisCityID);
                       app.setHistoryCityParentID(historyParentID+","+hisParentID);
                   }
               }else {
                   app.setHistoryCityAreaName(historyAreaName);
                   app.setHistoryCityID(historyID);
                   app.setHistoryCityParentID(historyParentID);
               }
           }
       }

   }

    /**
     * Filters SourceDateList by the same rule as filterData1, sorts the matches and pushes them to
     * the sorted list adapter. An empty query restores the full list, which is sorted in place.
     */
    private void filterData(String filterStr){
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)){
            filterDateList = SourceDateList;
        }else {
            filterDateList.clear();
            for (SortModel sortModel:SourceDateList){
                String name = sortModel.getName();
                // Matches when the upper-cased name contains the upper-cased query anywhere, or
                // when the name's converted spelling starts with it. For example, "bei" matches a
                // name containing "BEI", or one whose spelling begins with "bei".
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())){
                    filterDateList.add(sortModel);
                }
            }
        }
        //根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

    }

   //为ListView 填充数据//
    private List<SortModel> filledData(List<CityBean.DataBean.CityListBean.ListBean> date){
       List<SortModel> mSortList = new ArrayList<>();
       for (int i = 0 ; i < date.size(); i++){
           SortModel sortModel = new SortModel();
           if (date.size()>0&&date.get(i)!=null){
               String areaname = date.get(i).getAreaName();
               if (!TextUtils.isEmpty(areaname)){
                   sortModel.setName(date.get(i).getAreaName());//设置在listview中显示的名称
                   //汉字转换成汉语拼音首字母，如果不是汉字，则直接使用
                   String sortString =characterParser.getSelling(date.get(i).getAreaName()).substring(0,1).toUpperCase();
                   //正则表达式，判断首字母是是是英文字母
                   if (sortString.matches("[A-Z]")){
                       sortModel.setSortLetters(sortString.toUpperCase());
                   }else {
                       sortModel.setSortLetters("#");
                   }
               }

           }
           // Id and parent id are set even when the name is empty, and such an item is still added
           // with no name or letter.
           String id = date.get(i).getId();
           String pro_id = date.get(i).getParentId();
           sortModel.setId(id);
           sortModel.setParentId(pro_id);

           mSortList.add(sortModel);
       }
       return mSortList;
    }
    //---------------------- 额外方法结束----------------------//

    private void initData() {
        // The request is asynchronous, so the RecordsDao created right after it is ready before
        // any callback can use it.
        getCityList();
        recordsDao = new RecordsDao(this);
    }

    private void getCityList() {
        // The signature is computed over the parameters before the sign entry itself is added.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        // The dialog is dismissed in both the success and the error callback.
        showProcessDialog("");
        OkGo.get(HttpApi.cityList)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CityBean res = new Gson().fromJson(s,CityBean.class);
                        dismissProcessDialog();
                        // A code of 0 means success; any other code shows the server's message and
                        // leaves the lists unchanged.
                        if (res.getCode() == 0) {//请求成功
                            List<CityBean.DataBean.HotListBean> hotsData = res.getData().getHotList();
                            addressList = res.getData().getCityList();
                            // A null hot list leaves the popular section as the layout defines it.
                            if (hotsData != null){
                                popular_locations.setVisibility(View.VISIBLE);
                                cityGVAdapter = new CityGVAdapter(CityActivity.this);
                                popularGv.setAdapter(cityGVAdapter);
                                cityGVAdapter.setData(hotsData);
                                cityGVAdapter.notifyDataSetChanged();
                            }
                            // Cleared first so a repeated load does not duplicate entries.
                            listDadas.clear();
                            for (int i=0; i<addressList.size(); i++) {
                                CityBean.DataBean.CityListBean cityListBean =	addressList.get(i);
                                if(cityListBean.getList()!=null){
                                    listDadas.addAll(cityListBean.getList());
                                }

                            }

                            // Entries with empty names are dropped, so they never reach the sorted
                            // list.
                            List<CityBean.DataBean.CityListBean.ListBean> list = new ArrayList<>();
                            for(CityBean.DataBean.CityListBean.ListBean listBean:listDadas){
                                if(!TextUtils.isEmpty(listBean.getAreaName())){
                                    list.add(listBean);
                                }
                            }
                            SourceDateList = filledData(list);
                            handleData(list);
                        } else {
                            showToast(res.getMsg());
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
     * Rebuilds the sorted items from the entries, sorts them, derives the side bar letters from
     * the sorted order, and hands the list to the adapter; null input changes nothing.
     */
    private void handleData(List<CityBean.DataBean.CityListBean.ListBean> listDatas) {
        if (listDatas != null) {
            SourceDateList = filledData(listDatas);
            Collections.sort(SourceDateList, pinyinComparator);
            //获取frsts
            frsts = SourceDateListFrsts(SourceDateList);

            sideBar.onDraws(frsts);
            adapter.updateListView(SourceDateList);
        }

    }
    /**
     * Collects each sort letter once, in order of first appearance. For example, letters A, A, B,
     * # give [A, B, #]. Null input returns null.
     */
    private ArrayList<String> SourceDateListFrsts(List<SortModel>sourceDateList) {
        ArrayList<String> str = null;
        if (sourceDateList != null)
        {
            str = new ArrayList<>();
            for (int i = 0; i < sourceDateList.size(); i++) {
                SortModel model = sourceDateList.get(i);
                String lett = model.getSortLetters();
                if (!str .contains(lett))
                {
                    str.add(lett);
                }
            }
        }

        return str;
    }
    /**
     * Searches the flattened entries for the query by the same matching rule as filterData,
     * skipping empty names, and updates the search views. An empty query returns an empty list.
     */
    public ArrayList<CityBean.DataBean.CityListBean.ListBean> filterData1(String filterStr){
        ArrayList<CityBean.DataBean.CityListBean.ListBean> filterDateList = new ArrayList<CityBean.DataBean.CityListBean.ListBean>();
        if (TextUtils.isEmpty(filterStr)){
            filterDateList.clear();
        }else {
            Log.e("TAG","filterStr:"+filterStr);
            filterDateList.clear();
            for (CityBean.DataBean.CityListBean.ListBean sortModel : listDadas){
                String name = sortModel.getAreaName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 ||
                        characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())){
                    filterDateList.add(sortModel);
                }
            }
        }
          // Matches show the search list and go to its adapter; with none, the list is hidden and
          // the adapter keeps its previous rows.
          if (filterDateList.size()!=0){
              citySearch.setVisibility(View.VISIBLE);
              noContent.setVisibility(View.GONE);
              searchadapter.updateListView(filterDateList);
          }else {
              citySearch.setVisibility(View.GONE);
              // The no-results text shows only for a non-empty query, so clearing the box shows
              // neither view.
              noContent.setVisibility(TextUtils.isEmpty(filterStr) ? View.GONE : View.VISIBLE);
          }

        return filterDateList;

    }
    //搜索监听类
    public class MyOnKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On Enter key-down with an empty box, only a short notice is shown.
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_ENTER:
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        String searchStr = searchlocation.getText().toString();
                        if (TextUtils.isEmpty(searchStr))
                        {
                            Toast.makeText(CityActivity.this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // Returning false leaves the key event unconsumed, so default handling still runs.
            return false;
        }
    }
    //搜索的监听类
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // listdatas is the list last given to the search adapter, so the clicked position
            // matches.
            CityBean.DataBean.CityListBean.ListBean model = listdatas.get(position);
            String city = model.getAreaName();
            String cityCode = model.getId();
            //本地存储当前城市
            app.setArea(city);
            app.setCityCode(cityCode);
            app.setParentID(model.getParentId()+"");
            addHistoryData(city,cityCode,model.getParentId()+"");
            currentCityTv.setText(city);
            app.setCityName(city);
            getParentName(model.getParentId());
            app.setSelectCity(false);
            //本地存储
            String record = city + "," + cityCode;
            recordsDao.addRecords(record);
        }

    }



    /**
     * Finishes this screen when a ChooseAddressBean is posted; a null event is ignored.
     */
    @Subscribe(sticky = true)
    public void getStickyEvent(ChooseAddressBean chooseAddressBean) {
        if (chooseAddressBean != null) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sticky event is removed so a later instance of this screen does not finish as soon
        // as it registers.
        EventBus.getDefault().removeStickyEvent(ChooseAddressBean.class);
        EventBus.getDefault().unregister(this);
    }
}
