/*
 * Drives the shop-creation screens under Robolectric against the test server, whose state the
 * tests read and edit while holding its lock. Helpers seed merchants and shops straight into that
 * state, find and click views, read private fields by reflection and simulate a GPS fix, waiting
 * for the geocoder answer and the network calls that follow it. The main test walks from the main
 * screen through the store form, address, category and variety screens to a created shop, then
 * checks the app's stored shop id and the server's records. The others cover a refused second
 * shop, address validation, the city list with its history and search, lookups that find nothing,
 * and categories that are not yet open. The chosen address and category travel between screens as
 * sticky EventBus events, so those events are cleared before each test.
 */
package com.talretia.businessport;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.talretia.businessport.activity.CategoryActivity;
import com.talretia.businessport.activity.ChooseCountyActivity;
import com.talretia.businessport.activity.CityActivity;
import com.talretia.businessport.activity.CreateStoreActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.MyShopActivity;
import com.talretia.businessport.activity.QualificationSubmitActivity;
import com.talretia.businessport.activity.ShopAddressActivity;
import com.talretia.businessport.activity.VarietyActivity;
import com.talretia.businessport.app.App;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.CategoryNameIdBean;
import com.talretia.businessport.net.resmodel.MessageEvent;
import com.talretia.businessport.widget.sort.SortModel;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the shop's creation: the store form, the address, the city and county, the category. */
public class ShopCreateTest extends TestBase {

    @Before
    public void clearSticky() {
        // Sticky events outlive the test that posted them; without this, an address or category
        // posted earlier, as secondShopRefused does, would prefill the next test's store form.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Adds a merchant (password abc123) to the server, with a shop of that certStatus unless null; returns its phone. */
    static String newMerchant(String certStatus) {
        // Every read or edit of server.state in these tests happens under this lock, so the count
        // used for the id and the phone search below see the same list.
        synchronized (server) {
            State.Merchant m = new State.Merchant();
            // The id comes from the merchant count: with four merchants already stored, the new
            // one gets j9-4.
            m.id = "j9-" + server.state.merchants.size();
            m.mobile = freePhone();
            m.userName = "u" + m.mobile;
            m.realName = "";
            m.password = PWD;
            // Shop id 0 marks a merchant with no shop; it is overwritten below when a certStatus
            // is given.
            m.shopId = "0";
            m.status = "1";
            m.createTime = "2025-01-01 10:00:00";
            server.state.merchants.add(m);
            if (certStatus != null) {
                State.Shop s = new State.Shop();
                // The shop reuses the merchant's id, and the chained assignment also points the
                // merchant at it.
                s.id = m.shopId = m.id;
                s.merchantId = m.id;
                // The name embeds the phone; the name-change test in ShopSettingsTest expects
                // exactly this prefilled text.
                s.name = "店" + m.mobile;
                s.cover = "";
                s.certStatus = certStatus;
                server.state.shops.add(s);
            }
            return m.mobile;
        }
    }

    /** A phone no merchant has. */
    static String freePhone() {
        synchronized (server) {
            // Probing starts at the merchant count, so the first candidate is usually free: with
            // 12 merchants it is 13790000012, and each taken number moves on by one.
            int n = server.state.merchants.size();
            while (server.state.merchantByMobile("1379" + String.format("%07d", n)) != null) n++;
            // The number is rebuilt from the final n, so the returned phone is the first one the
            // loop found unused.
            return "1379" + String.format("%07d", n);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks as a user does, a frame after the last click (ButterKnife takes one click per frame). */
    static void tap(View v) {
        // Draining the queued main-looper work first lets the frame after any earlier click pass,
        // so this click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** The views of that type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth-first with each parent before its children, which yields the layout order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** What the ImageView was last asked to show (the model of its Glide request). */
    static Object shown(View imageView) {
        // Relies on the image request being stored as the view's tag; field reads model from the
        // tag's exact class.
        return field(imageView.getTag(), "model");
    }

    /** Clicks the title bar's view that shows the text. */
    static void clickTitle(Activity a, String text) {
        // Only direct children of the title bar are searched, the first TextView with equal text
        // is clicked, and finding none fails the test.
        for (int i = 0; i < ((BaseActivity) a).titleBar.getChildCount(); i++) {
            View v = ((BaseActivity) a).titleBar.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the address screen with the location permission granted; waits for its city list. */
    static ShopAddressActivity startAddress(Intent intent) {
        // Granted before the activity starts, so any permission check it makes at launch already
        // sees both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final ShopAddressActivity a = start(ShopAddressActivity.class, intent);
        // The province list is read by reflection, and the helper returns only once it is
        // non-null.
        waitFor(() -> field(a, "mProvinceList") != null);
        return a;
    }

    /** The geocoder's answer for the sample fix: 广东省 深圳市 南山区. */
    static Address shenzhen() {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        return address;
    }

    /** The device reports a fix in 广东省 深圳市 南山区; waits until its names fill in. */
    void autoFill(ShopAddressActivity a) {
        // The fix is resolved through the geocoder to the sample address, and the three names are
        // then expected joined by two spaces each.
        fixAt(a, shenzhen());
        assertEquals("广东省  深圳市  南山区", text(a, R.id.city_name_tv));
    }

    @Test
    public void createStoreFromMyShop() {
        // A merchant with no shop, so My shop leads to creating one.
        String phone = newMerchant(null);
        MainActivity main = start(MainActivity.class, signIn(phone, PWD));
        main.findViewById(R.id.avatar).performClick();
        MyShopActivity myShop = start(MyShopActivity.class, waitForStart(main));
        myShop.findViewById(R.id.settled_dataLL).performClick();
        Intent next = waitForStart(myShop);
        // The type extra records that the form was opened from My shop.
        assertEquals("myShop", next.getStringExtra("type"));
        CreateStoreActivity create = start(CreateStoreActivity.class, next);
        ((EditText) create.findViewById(R.id.shop_name_et)).setText("九号面馆");
        ((EditText) create.findViewById(R.id.shop_phone_et)).setText("0755-1234567");
        // With only name and phone filled the create button stays disabled; once address and
        // category are set it is enabled.
        assertFalse(create.findViewById(R.id.create_btn).isEnabled());

        tap(create.findViewById(R.id.shop_address_LL));
        final ShopAddressActivity address = startAddress(waitForStart(create));
        autoFill(address);
        ((EditText) address.findViewById(R.id.write_address_et)).setText("科技园1号");
        // Confirming returns the joined address to the form, which shows the street after two more
        // spaces.
        clickTitle(address, "确定");
        assertEquals("广东省  深圳市  南山区  科技园1号", text(create, R.id.shop_address_tv));

        tap(create.findViewById(R.id.category_LL));
        final CategoryActivity category = start(CategoryActivity.class, waitForStart(create));
        final ListView lv = category.findViewById(R.id.category_lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // Builds the first row through the adapter and clicks its label, which starts the variety
        // screen for that category.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.category_tv).performClick();
        final VarietyActivity variety = start(VarietyActivity.class, waitForStart(category));
        final ListView vl = variety.findViewById(R.id.variety_lv);
        // At least two varieties are needed because the second row is picked, and its pick must
        // show 粤菜 on the form and save category 102.
        waitFor(() -> vl.getAdapter().getCount() > 1);
        vl.getAdapter().getView(1, null, vl).findViewById(R.id.category_tv).performClick();
        assertEquals("粤菜", text(create, R.id.category_tv));
        assertTrue(create.findViewById(R.id.create_btn).isEnabled());

        tap(create.findViewById(R.id.create_btn));
        waitForToast("创建成功");
        // After the success toast the form goes on to the qualification screen, marked
        // createStore.
        Intent qual = waitForStart(create);
        assertEquals(QualificationSubmitActivity.class.getName(), qual.getComponent().getClassName());
        assertEquals("createStore", qual.getStringExtra("type"));
        // The new shop id must agree between App and the default SharedPreferences, and the server
        // must link the merchant to it.
        String shopId = ((App) RuntimeEnvironment.getApplication()).getShopId();
        assertEquals(shopId, PreferenceManager.getDefaultSharedPreferences(create).getString("shopId", null));
        synchronized (server) {
            State.Shop s = server.state.shop(shopId);
            assertEquals("九号面馆", s.name);
            // The district id comes from the county the fix lookup chose, the category id from the
            // variety row.
            assertEquals("440305", s.distId);
            assertEquals("102", s.secondCateId);
            assertEquals(shopId, server.state.merchantByMobile(phone).shopId);
        }
    }

    @Test
    public void secondShopRefused() {
        // The preset merchant already owns a shop, whose id must still be 1 after the refusal.
        signIn(PHONE, PWD);
        // Posting the address and category as sticky events before start fills the form without
        // visiting those screens.
        EventBus.getDefault().postSticky(new MessageEvent("广东省  深圳市  福田区  1号"));
        EventBus.getDefault().postSticky(new CategoryNameIdBean("1", "101", "川湘菜"));
        CreateStoreActivity create = start(CreateStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateStoreActivity.class).putExtra("type", "myShop"));
        ((EditText) create.findViewById(R.id.shop_name_et)).setText("二店");
        ((EditText) create.findViewById(R.id.shop_phone_et)).setText("0755-7654321");
        tap(create.findViewById(R.id.create_btn));
        // The server's refusal shows as a toast; nothing else is started.
        waitForToast("您已创建过店铺");
        assertNull(shadowOf(create).getNextStartedActivity());
        assertEquals("1", ((App) RuntimeEnvironment.getApplication()).getShopId());
    }


    @Test
    public void addressCheckedThenPickedByHand() {
        final ShopAddressActivity address = startAddress(new Intent(RuntimeEnvironment.getApplication(), ShopAddressActivity.class));
        // Confirming with no city chosen is refused before the street is checked.
        clickTitle(address, "确定");
        waitForToast("请选择城市及地区");
        autoFill(address);
        clickTitle(address, "确定");
        // With the city set but no street the second check fires, and the screen stays open.
        waitForToast("请填写详细地址");
        assertFalse(address.isFinishing());

        tap(address.findViewById(R.id.area_selection_ll));
        CityActivity city = start(CityActivity.class, waitForStart(address));
        assertFalse(city.isFinishing());
        final GridView hot = field(city, "popularGv");
        // Three hot cities are expected, and position 1 is 杭州市.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        // A null view and id 0 are enough because only the position is used in the assertions.
        hot.performItemClick(null, 1, 0);
        assertEquals("杭州市", text(city, R.id.currentCityTv));
        city.findViewById(R.id.select_area_county_tv).performClick();
        Intent next = waitForStart(city);
        // The county screen is keyed by the chosen city's id.
        assertEquals("330100", next.getStringExtra("cityId"));
        ChooseCountyActivity county = start(ChooseCountyActivity.class, next);
        final ListView lv = county.findViewById(R.id.county_lv);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.category_tv).performClick();
        // Picking a county finishes both the county and the city screen and writes the names back
        // to the address screen.
        assertTrue(county.isFinishing());
        assertTrue(city.isFinishing());
        assertEquals("浙江省  杭州市  西湖区", text(address, R.id.city_name_tv));
        ((EditText) address.findViewById(R.id.write_address_et)).setText("北山街1号");
        clickTitle(address, "确定");
        assertTrue(address.isFinishing());
        // The confirmed address is kept as a sticky MessageEvent, which is how the store form
        // receives it.
        assertEquals("浙江省  杭州市  西湖区  北山街1号", EventBus.getDefault().getStickyEvent(MessageEvent.class).message);
    }

    @Test
    public void cityListsHistoryAndSearch() {
        App app = (App) RuntimeEnvironment.getApplication();
        final CityActivity city = start(CityActivity.class);
        final GridView hot = field(city, "popularGv");
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        hot.performItemClick(null, 0, 0);
        hot.performItemClick(null, 1, 0);
        // Picking again moves a city to the front without a duplicate: 深圳市, 杭州市, 深圳市 leaves
        // 深圳市,杭州市.
        hot.performItemClick(null, 0, 0);
        assertEquals("深圳市,杭州市", app.getHistoryCityAreaName());
        // Adds 广州市, making the history 广州市,深圳市,杭州市.
        hot.performItemClick(null, 2, 0);

        EditText search = city.findViewById(R.id.act_search_location);
        ListView found = city.findViewById(R.id.citySearch);
        // Search matches pinyin as well as characters: hang finds one city, 州 finds two.
        search.setText("hang");
        assertEquals(1, found.getAdapter().getCount());
        search.setText("州");
        assertEquals(2, found.getAdapter().getCount());
        search.setText("xyz");
        assertEquals(View.VISIBLE, city.findViewById(R.id.noContent).getVisibility());
        search.setText("ning");
        found.performItemClick(null, 0, 0);
        assertEquals("宁波市", text(city, R.id.currentCityTv));
        // History keeps at most three, newest first: adding 宁波市 to 广州市,深圳市,杭州市 drops 杭州市.
        assertEquals("宁波市,广州市,深圳市", app.getHistoryCityAreaName());
        search.setText("");
        // Enter on an empty search field is refused with a toast.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("搜索的内容不能为空");

        ListView list = city.findViewById(R.id.listview);
        // Picking from the full list stores the city, province id and province name in App and
        // puts the city at the front of history, so 深圳市 drops out.
        list.performItemClick(null, 2, 0);
        assertEquals("杭州市", app.getCityName());
        assertEquals("330000", app.getParentID());
        assertEquals("浙江省", app.getProName());
        assertEquals("杭州市,宁波市,广州市", app.getHistoryCityAreaName());
        View bar = city.findViewById(R.id.act_cell_sidrbar);
        // A touch at seven eighths of the side bar's height is expected to select 深圳市 in the list;
        // idling lets the selection apply.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", ((SortModel) list.getSelectedItem()).getName());

        // A fresh screen reads the stored history and shows all three cities.
        CityActivity again = start(CityActivity.class);
        GridView history = field(again, "historyGv");
        assertEquals(3, history.getAdapter().getCount());
    }

    /** A history city tapped before the list has come; a city without a name; with no history nor hot city, a tap on the header. */
    @Test
    public void cityScreenBeforeItsListAndWithANamelessCity() {
        App app = (App) RuntimeEnvironment.getApplication();
        // History is three comma lists, names, ids and parent ids, matched by position.
        app.setHistoryCityAreaName("深圳市,杭州市");
        app.setHistoryCityID("440300,330100");
        app.setHistoryCityParentID("440000,330000");
        State.Area nameless = new State.Area();
        nameless.id = "449999";
        nameless.parentId = "440000";
        // Copied so the hot cities can be restored after they are cleared below.
        List<String> hot = new ArrayList<>(server.state.hotCityIds);
        CityActivity city;
        // The nameless area is added under the lock before the screen starts and asks for its
        // lists.
        synchronized (server) {
            server.state.provinces.get(0).list.add(nameless);
            city = start(CityActivity.class);
        }
        try {
            GridView history = field(city, "historyGv");
            // Tapped before the city list has been awaited, the history entry must still set the
            // current city.
            history.performItemClick(null, 1, 0);
            assertEquals("杭州市", text(city, R.id.currentCityTv));
            final GridView popular = field(city, "popularGv");
            waitFor(() -> popular.getAdapter() != null);
            ((EditText) city.findViewById(R.id.act_search_location)).setText("州");
            // Search still finds the two 州 cities with the nameless area in the data.
            assertEquals(2, ((ListView) city.findViewById(R.id.citySearch)).getAdapter().getCount());

            app.setHistoryCityAreaName("");
            // With history and hot cities emptied, the next screen has neither grid to fill.
            server.state.hotCityIds.clear();
            CityActivity bare = start(CityActivity.class);
            final GridView none = field(bare, "popularGv");
            waitFor(() -> none.getAdapter() != null);
            ListView list = bare.findViewById(R.id.listview);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A down and an up 50 ms apart at (2,2) tap the top of the list, its header, and the
            // stored city is expected to stay 杭州市.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 2, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("杭州市", app.getCityName());
        } finally {
            synchronized (server) {
                server.state.provinces.get(0).list.remove(nameless);
                server.state.hotCityIds.addAll(hot);
            }
        }
    }

    /** The device reports a fix that the geocoder turns into that address (none when null); waits for the lookups. */
    static void fixAt(ShopAddressActivity a, Address address) {
        // The geocoder sits two private fields deep, inside the screen's search helper.
        Geocoder geocoder = field(field(a, "geocoderSearch"), "geocoder");
        // An empty result list models a fix the geocoder cannot place.
        shadowOf(geocoder).setFromLocation(address == null ? Collections.emptyList() : Collections.singletonList(address));
        // Only the geocoder answer set above decides the names; the coordinates just make a valid
        // fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Each round waits until no network call is running and no GeocodeSearch thread exists,
        // then drains the main looper, because each result can start the next lookup.
        for (int i = 0; i < 3; i++) { // the fix's lookup, the camera's, the county query
            waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0
                    && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("GeocodeSearch")));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A city whose counties the server doesn't have; on another visit, no address for the last fix: the screen stays as it was. */
    @Test
    public void addressStaysWhenTheLookupFindsNothing() {
        ShopAddressActivity a = startAddress(new Intent(RuntimeEnvironment.getApplication(), ShopAddressActivity.class));
        String before = text(a, R.id.city_name_tv);
        List<State.Area> counties;
        synchronized (server) {
            // The removed counties are put back in finally, even if the lookup throws.
            counties = server.state.counties.remove("440300");
        }
        try {
            fixAt(a, shenzhen());
        } finally {
            synchronized (server) {
                server.state.counties.put("440300", counties);
            }
        }
        assertEquals(before, text(a, R.id.city_name_tv));

        a = startAddress(new Intent(RuntimeEnvironment.getApplication(), ShopAddressActivity.class));
        fixAt(a, null); // the device's last fix was looked up at the start, and found nothing
        assertEquals(before, text(a, R.id.city_name_tv));
    }

    @Test
    public void otherCategoriesShowBuilding() {
        final CategoryActivity category = start(CategoryActivity.class);
        final ListView lv = category.findViewById(R.id.category_lv);
        // Four categories are expected, and the third is not open for shops.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.category_tv).performClick();
        // Its click opens a popup and dims the window to half alpha instead of starting the
        // variety screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.5f, category.getWindow().getAttributes().alpha, 0.01);
        assertNull(shadowOf(category).getNextStartedActivity());
    }
}
