package com.brarevo.anbo.entity;

import java.util.List;

/**
 * 首页的一组推荐。cateid -1 is the recommend group, any other is a category tab.
 */
public class Recommend {
	private String name;
	private int cateid;
	private List<Course> items;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCateid() {
		return cateid;
	}
	public void setCateid(int cateid) {
		this.cateid = cateid;
	}
	public List<Course> getItems() {
		return items;
	}
	public void setItems(List<Course> items) {
		this.items = items;
	}
}
