/*
 * Data holder for one banner entry, filled and read through plain setters and getters.
 * IntroduceFragment uses the first banner it receives: coverpage supplies the image, and gotype
 * with gotarget decide which screen a tap opens.
 */
package com.brarevo.anbo.entity;

/**
 * "title"			标题
 "gotarget"			目标值
 "gotype"			1课程，2视频，3网页
 "releasedate"		发布日期
 "coverpage"		头图
 "userkey"			人员
 "bannerid"			轮播图id
 "pos"
 */

public class Banner {
	private String title;
	/**
	 * Kept as text because gotype 3 uses it as a URL, while gotypes 1 and 2 turn it into an int id
	 * with Integer.valueOf.
	 */
	private String gotarget;
	private int gotype;
	private String releasedate;
	private String coverpage;
	private String userkey;
	private int bannerid;
	private int pos;
	public void setTitle(String title) {
		this.title = title;
	}
	public void setGotarget(String gotarget) {
		this.gotarget = gotarget;
	}
	public void setGotype(int gotype) {
		this.gotype = gotype;
	}
	public void setReleasedate(String releasedate) {
		this.releasedate = releasedate;
	}
	public void setCoverpage(String coverpage) {
		this.coverpage = coverpage;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	public void setBannerid(int bannerid) {
		this.bannerid = bannerid;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public String getTitle() {
		return title;
	}
	public String getGotarget() {
		return gotarget;
	}
	public int getGotype() {
		return gotype;
	}
	public String getReleasedate() {
		return releasedate;
	}
	public String getCoverpage() {
		return coverpage;
	}
	public String getUserkey() {
		return userkey;
	}
	public int getBannerid() {
		return bannerid;
	}
	public int getPos() {
		return pos;
	}

}
