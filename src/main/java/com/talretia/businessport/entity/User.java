/*
 * The id and shop id are not fields: each call reads or writes the given SharedPreferences under
 * "userId" and "shopId". Those values outlive the process and match what App reads and writes. The
 * remaining fields live in memory only and are lost when the process ends; most of them have
 * setters only.
 */
package com.talretia.businessport.entity;

import android.content.SharedPreferences;

import com.talretia.businessport.net.resmodel.LoginRes;

/**
 * The signed-in merchant of the old (web/*.action) family. The user id and the shop id are kept in
 * the App's store, so App.setUserId/getShopId/setShopId and this class share one value each.
 */
public class User {
	/**
	 * App passes its "personalInfo" preferences here.
	 */
	private final SharedPreferences store;

	private String login_name;
	private String pwd;
	private String sessionId;
	/**
	 * Held in memory only, unlike the id and shop id.
	 */
	private LoginRes.ResultInfos.ShopInfo shopInfo;
	private String name;
	private String phone;
	private String userCode;
	private String avatar;
	private String email;
	private String user_nick;
	private String user_level;
	private String user_type;
	private String role_id;
	private String role_code;
	private String role_name;

	public User(SharedPreferences store) {
		this.store = store;
	}

	/** The signed-in user id, "0" before sign-in. */
	public String getId() {
		// Reads the store on every call, so a value set through App.setUserId shows at once.
		return store.getString("userId", "0");
	}

	public void setId(String id) {
		// apply makes the value visible to the next read at once and saves it in the background.
		store.edit().putString("userId", id).apply();
	}

	/** The shop id, "0" when there is no shop. */
	public String getShopId() {
		return store.getString("shopId", "0");
	}

	public void setShopId(String shopId) {
		store.edit().putString("shopId", shopId).apply();
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public LoginRes.ResultInfos.ShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(LoginRes.ResultInfos.ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
}
