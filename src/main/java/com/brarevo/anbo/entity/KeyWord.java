/*
 * Holds a single tag name with a getter and setter.
 */
package com.brarevo.anbo.entity;

/**
 * 标签（关键字）
 */
public class KeyWord {
	private String keyname;
	public String getKeyname() {
		return keyname;
	}
	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}
}
