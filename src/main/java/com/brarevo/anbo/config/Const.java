package com.brarevo.anbo.config;

public class Const {
	// 微信开放平台 appid（占位）
	public static final String WX_APPID = "wx0000000000000000";
	// 服务器地址，可用系统属性 anbo.host 覆盖
	public static final String HOST = System.getProperty("anbo.host", "http://203.0.113.1:8080/");
	// 七牛上传域名（host:port），可用系统属性 anbo.upload 指定；未设时用七牛默认的区域
	public static final String UPLOAD_HOST = System.getProperty("anbo.upload");
}
