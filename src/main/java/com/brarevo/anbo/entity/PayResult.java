/*
 * Parses an Alipay result string into its resultStatus and result values, and ignores other fields
 * such as memo.
 */
package com.brarevo.anbo.entity;

/**
 * 支付宝支付结果，格式为 resultStatus={...};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result".
			if (param.startsWith("resultStatus")) {
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			}
		}
	}

	/**
	 * 取出 key={value} 中的 value
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between key={ and the last }, e.g. resultStatus={x} gives x.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
