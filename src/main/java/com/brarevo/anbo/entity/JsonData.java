/*
 * Wraps one server reply: the constructor reads the envelope keys message, code and data with
 * org.json and keeps data as raw text. The getters parse that text again on each call, as a
 * boolean result, a JSONObject, or a fastjson bean or list, and turn any parse failure into false
 * or null.
 */
package com.brarevo.anbo.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {
	private String data;
	private int status;
	private String msg;

	/**
	 * If parsing fails, status is -1 and msg empty, so isValidate reports the failure.
	 */
	public JsonData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.optString("message");
			// optInt gives 0 when code is missing, so a reply without a code still passes
			// isValidate.
			status = jsonObject.optInt("code");
			data = jsonObject.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			status = -1;
			msg = "";
		}
	}

	public boolean isValidate() {
		return status == 0;
	}

	/**
	 * False both on a parse failure and on a missing result key, so callers cannot tell those
	 * apart from a real false.
	 */
	public boolean getResult() {
		boolean result = false;
		try {
			JSONObject object = new JSONObject(data);
			result = object.optBoolean("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public JSONObject getData(){
		JSONObject object = null;
		try {
			object = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public <T> T getBean(Class<T> clazz) {
		T t = null;
		try {
			t = JSON.parseObject(data, clazz);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public <T> List<T> getList(Class<T> clazz) {
		List<T> list = null;
		try {
			list = JSON.parseArray(data, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
