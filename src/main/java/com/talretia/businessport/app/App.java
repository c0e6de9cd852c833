/*
 * Application object, reached through getInstance once onCreate has run. It keeps the merchant's
 * login details, profile, chosen city and city history in the private SharedPreferences file
 * "personalInfo". Each getter reads the file at call time, with a default for a missing key, and
 * each setter writes through apply. The user id and shop id go through a User built on the same
 * file. onCreate starts the push service after the base class's setup.
 */
package com.talretia.businessport.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.base.BaseApp;
import com.common.entity.AppConfiguration;
import com.talretia.businessport.entity.User;

import cn.jpush.android.api.JPushInterface;

/**
 * The application. The signed-in state lives in the SharedPreferences "personalInfo", so it
 * survives a restart; user shares the shop id and user id stored there.
 */
public class App extends BaseApp {
	private static App instance;

	public SharedPreferences personalInfo;
	public User user;
	private boolean firstUse;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// instance and personalInfo are set before super.onCreate, so code that runs from there
		// can already use them.
		instance = this;
		personalInfo = getSharedPreferences("personalInfo", Context.MODE_PRIVATE);
		user = new User(personalInfo);
		// The flag is read once into firstUse and then stored as false. getFirstUse therefore
		// stays true through the whole first run and is false in later runs.
		firstUse = personalInfo.getBoolean("firstUse", true);
		if (firstUse) {
			personalInfo.edit().putBoolean("firstUse", false).apply();
		}
		super.onCreate();
		JPushInterface.init(this);
	}

	@Override
	public AppConfiguration buildAppConfiguration() {
		return new AppConfiguration();
	}

	/** True on the first start of the app only. */
	public boolean getFirstUse() {
		return firstUse;
	}

	private String get(String key, String def) {
		return personalInfo.getString(key, def);
	}

	private void put(String key, String value) {
		// apply updates the in-memory value at once and writes it to disk in the background.
		personalInfo.edit().putString(key, value).apply();
	}

	// Stored under the keys SplashActivity reads for its auto-login.
	public String getPhone() {
		return get("user_login_name", "");
	}

	public void setPhone(String phone) {
		put("user_login_name", phone);
	}

	public String getLoginPwd() {
		return get("pwd", "");
	}

	public void setLoginPwd(String pwd) {
		put("pwd", pwd);
	}

	public void setUserId(String userId) {
		// Delegates to User, which writes the "userId" key in this same file.
		user.setId(userId);
	}

	public String getShopId() {
		return user.getShopId();
	}

	public void setShopId(String shopId) {
		user.setShopId(shopId);
	}

	public String getUserName() {
		return get("userName", "");
	}

	public void setUserName(String userName) {
		put("userName", userName);
	}

	public void setRealName(String realName) {
		put("realName", realName);
	}

	public String getShopName() {
		return get("shopName", "");
	}

	public void setShopName(String shopName) {
		put("shopName", shopName);
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public void setCreateTime(String createTime) {
		put("createTime", createTime);
	}

	/** "0" not settled, "1" under review, "2" settled, "3" rejected. */
	public String getCertStatus() {
		// With no stored status, the default "0" counts as not settled.
		return get("certStatus", "0");
	}

	public void setCertStatus(String certStatus) {
		put("certStatus", certStatus);
	}

	public String getHeadimage() {
		return get("headimage", "");
	}

	public void setHeadimage(String headimage) {
		put("headimage", headimage);
	}

	// The city picked in CityActivity.
	public String getArea() {
		return get("area", "");
	}

	public void setArea(String area) {
		put("area", area);
	}

	public String getCityCode() {
		return get("cityCode", "");
	}

	public void setCityCode(String cityCode) {
		put("cityCode", cityCode);
	}

	public String getCityName() {
		return get("cityName", "");
	}

	public void setCityName(String cityName) {
		put("cityName", cityName);
	}

	public String getParentID() {
		return get("parentID", "");
	}

	public void setParentID(String parentID) {
		put("parentID", parentID);
	}

	public String getProName() {
		return get("proName", "");
	}

	public void setProName(String proName) {
		put("proName", proName);
	}

	public boolean getSelectCity() {
		return personalInfo.getBoolean("selectCity", false);
	}

	public void setSelectCity(boolean selectCity) {
		personalInfo.edit().putBoolean("selectCity", selectCity).apply();
	}

	// The city history: three parallel comma-joined lists.
	public String getHistoryCityAreaName() {
		// Returns "" when no history has been stored.
		return get("historyCityAreaName", "");
	}

	public void setHistoryCityAreaName(String names) {
		put("historyCityAreaName", names);
	}

	public String getHistoryCityID() {
		return get("historyCityID", "");
	}

	public void setHistoryCityID(String ids) {
		put("historyCityID", ids);
	}

	public String getHistoryCityParentID() {
		return get("historyCityParentID", "");
	}

	public void setHistoryCityParentID(String parentIds) {
		put("historyCityParentID", parentIds);
	}
}
