/*
 * Holds a bank card's display data: three ints described in the field comments as a background
 * image and grey and white logos, a name, and a type code. The constructor fills every field, and
 * each field has a plain getter and setter.
 */
package com.talretia.businessport.entity;

public class BankCard {
	/**
	 * These constants from 1 to 5 are the codes meant for type.
	 */
	public static final int CCB = 1;//建设银行
	public static final int ICBC = 2;//工商银行
	public static final int ABC = 3;//农业银行
	public static final int BOC = 4;//中国银行
	public static final int BCM = 5;//交通银行
	private  int bg;//背景图片
	private int logo_g;//Logo灰色
	private int logo_w;//Logo白色
	private String name;//名称
	private int type;//类型

	/**
	 * The type is not checked against the five constants, so any int is accepted here and in
	 * setType.
	 */
	public BankCard(int bg, int logo_g, int logo_w, String name, int type) {
		this.bg = bg;
		this.logo_g = logo_g;
		this.logo_w = logo_w;
		this.name = name;
		this.type=type;
	}

	public int getLogo_g() {
		return logo_g;
	}

	public void setLogo_g(int logo_g) {
		this.logo_g = logo_g;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLogo_w() {
		return logo_w;
	}

	public void setLogo_w(int logo_w) {
		this.logo_w = logo_w;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
