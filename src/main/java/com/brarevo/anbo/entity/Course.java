/*
 * Data holder for a course or a single video entry, filled by fastjson from server replies and
 * passed between screens. CollectionFragment tells the two apart by vid: null opens the course
 * list by courseid, non-null opens the video. IntroduceFragment shows detail as the introduction
 * and fetches tags by courseid.
 */
package com.brarevo.anbo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance also writes the videoItems list
 * and every nested Course in it.
 */
public class Course implements Serializable{
	private String cateid;
	private int freecnt;
	private String authorkey;
	private long releasedate;
	private String author;
	/**
	 * Read by IntroduceFragment.setData as the introduction text.
	 */
	private String detail;
	private String title;
	private String coverpage;
	private long chargeTime;
	private String chargeId;
	private int clickcnt;
	private int price;
	/**
	 * Sent under the key courseId when CollectionFragment opens the course list, and passed to
	 * getCourseTag by IntroduceFragment.
	 */
	private int courseid;
	private String catename;
	private int iszan;
	private int isfavor;
	private int isnew;
	private int visible;
	private int isstudy;
	/**
	 * Boxed Integer so it can be null; any caller that unboxes it, as bundle.putInt does, must
	 * check for null first, as CollectionFragment does before opening a video.
	 */
	private Integer vid;
	private int chargestate;
	private String script;
	/**
	 * Nested entries of the same type; never initialised here, so it stays null when the source
	 * JSON has no matching key.
	 */
	private List<Course> videoItems;
	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public int getVisible() {
		return visible;
	}
	public void setVisible(int visible) {
		this.visible = visible;
	}
	public int getFreecnt() {
		return freecnt;
	}
	public void setFreecnt(int freecnt) {
		this.freecnt = freecnt;
	}
	public String getAuthorkey() {
		return authorkey;
	}
	public void setAuthorkey(String authorkey) {
		this.authorkey = authorkey;
	}
	public long getReleasedate() {
		return releasedate;
	}
	public void setReleasedate(long releasedate) {
		this.releasedate = releasedate;
	}
	public String getCoverpage() {
		return coverpage;
	}
	public void setCoverpage(String coverpage) {
		this.coverpage = coverpage;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getClickcnt() {
		return clickcnt;
	}
	public void setClickcnt(int clickcnt) {
		this.clickcnt = clickcnt;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getIszan() {
		return iszan;
	}
	public void setIszan(int iszan) {
		this.iszan = iszan;
	}
	public int getIsfavor() {
		return isfavor;
	}
	public void setIsfavor(int isfavor) {
		this.isfavor = isfavor;
	}
	public int getIsnew() {
		return isnew;
	}
	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
	public int getIsstudy() {
		return isstudy;
	}
	public void setIsstudy(int isstudy) {
		this.isstudy = isstudy;
	}
	public int getCourseid() {
		return courseid;
	}
	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}
	public String getCatename() {
		return catename;
	}
	public void setCatename(String catename) {
		this.catename = catename;
	}

	public List<Course> getVideoItems() {
		return videoItems;
	}

	public void setVideoItems(List<Course> videoItems) {
		this.videoItems = videoItems;
	}

	public Integer getVid() {
		return vid;
	}

	public void setVid(Integer vid) {
		this.vid = vid;
	}

	public long getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(long chargeTime) {
		this.chargeTime = chargeTime;
	}

	public String getChargeId() {
		return chargeId;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public int getChargestate() {
		return chargestate;
	}

	public void setChargestate(int chargestate) {
		this.chargestate = chargestate;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
