/*
 * Logged-in user profile, a plain bean with a getter and setter per field, which UserDao fills
 * from server data. It is Serializable so that LocalData can cache it.
 */
package com.brarevo.anbo.entity;

import java.io.Serializable;

/**
 * 登录用户。Serializable, as LocalData caches it through FileUtil.saveToCache.
 */
public class User implements Serializable {
	/**
	 * Sent as the userkey parameter by BaseDao.withKey whenever a user is logged in.
	 */
	private String userkey;
	private String uname;
	private String password;
	/**
	 * 橡果余额
	 */
	private int money;
	private String headicon;
	/**
	 * 0 女，1 男; null when the user has not set it.
	 */
	private Integer sex;
	private String birthday;
	private String email;
	private String uphone;
	/**
	 * null means not bound.
	 */
	private String wechat;
	private String weibo;
	public String getUserkey() {
		return userkey;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Balance as a whole number, refreshed when UserDao.getUserInfo replaces the whole cached
	 * user.
	 */
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public String getHeadicon() {
		return headicon;
	}
	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}
	/**
	 * Returns null when no sex has been set, so unboxing it to int needs a null check first.
	 */
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUphone() {
		return uphone;
	}
	public void setUphone(String uphone) {
		this.uphone = uphone;
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getWeibo() {
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
