/*
 * Data holder for one comment record. JsonData.getList fills a list of these through fastjson,
 * which matches JSON keys to these setter names, so renaming a setter changes which key fills it.
 * CommentFragment reads id as the reply target and uname to build the reply prefix, and hands the
 * list to its adapter.
 */
package com.brarevo.anbo.entity;

public class Comment {
	/**
	 * Becomes rid in CommentFragment when this comment is tapped, and is sent as the reply target
	 * with the next comment.
	 */
	private int id;
	private String content;
	private String puserkey;
	private int isread;
	/**
	 * Forms the reply prefix in CommentFragment: a uname of A yields the text 回复A: in the input
	 * box.
	 */
	private String uname;
	private String pname;
	/**
	 * Held as a long, whereas Banner keeps its release date as a string.
	 */
	private long releasedate;
	private String userkey;
	private String uheadicon;
	private String fheadicon;
	private String fcontent;
	private String fuserkey;
	private String fname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPuserkey() {
		return puserkey;
	}

	public void setPuserkey(String puserkey) {
		this.puserkey = puserkey;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public long getReleasedate() {
		return releasedate;
	}

	public void setReleasedate(long releasedate) {
		this.releasedate = releasedate;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	private int vid;
	private int isvisiable;

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public int getIsvisiable() {
		return isvisiable;
	}

	public void setIsvisiable(int isvisiable) {
		this.isvisiable = isvisiable;
	}

	public String getUheadicon() {
		return uheadicon;
	}

	public void setUheadicon(String uheadicon) {
		this.uheadicon = uheadicon;
	}

	public String getFheadicon() {
		return fheadicon;
	}

	public void setFheadicon(String fheadicon) {
		this.fheadicon = fheadicon;
	}

	private int fcid;

	public int getFcid() {
		return fcid;
	}

	public void setFcid(int fcid) {
		this.fcid = fcid;
	}

	public String getFuserkey() {
		return fuserkey;
	}

	public void setFuserkey(String fuserkey) {
		this.fuserkey = fuserkey;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}

	public String getFcontent() {
		return fcontent;
	}
}
