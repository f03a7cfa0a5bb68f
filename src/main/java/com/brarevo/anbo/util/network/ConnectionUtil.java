/*
 * Eagerly created singleton that reports network connectivity through ConnectivityManager and
 * toasts a warning whenever a check finds no connection. init must run first, since cm stays null
 * until then. isConnection stores the active NetworkInfo in a field that getConnectionState and
 * getConnectionName read right after, and canUse and isWifi build on these, so every offline query
 * shows the toast.
 */
package com.brarevo.anbo.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.util.ToastUtil;

public class ConnectionUtil {
	private Context context;
	private ConnectivityManager cm;
	private NetworkInfo info;

	public static final String NO_CONNECTION = "no_connection";
	public static final int OFFLINE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	private static ConnectionUtil connectionUtil = new ConnectionUtil();

	private ConnectionUtil() {
	}

	public static ConnectionUtil getInstance() {
		return connectionUtil;
	}

	public void init(Context context) {
		this.context = context;
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 当前是否有网络，并提示
	 */
	public boolean isConnection() {
		info = cm.getActiveNetworkInfo();
		boolean result = true;
		if (info == null || !info.isConnected()) {
			result = false;
		}
		if (!result) {
			ToastUtil.showShortToast(context, R.string.no_connection);
		}
		return result;
	}

	/**
	 * 是否可用
	 *
	 * @return
	 */
	public boolean canUse() {
		boolean result = false;
		if (isConnection()) {
			// Mobile data counts only when LocalData.canUseLL is set; otherwise a non-Wi-Fi
			// connection is refused with its own toast.
			if (LocalData.canUseLL || isWifi()) {
				result = true;
			} else {
				ToastUtil.showShortToast(context, "无wifi连接");
			}
		}
		return result;
	}

	public boolean isWifi() {
		return getConnectionState() == WIFI;
	}

	/**
	 * 判断网络状态
	 *
	 * @return
	 */
	public int getConnectionState() {
		int result = OFFLINE;
		if (isConnection()) {
			// Connected networks other than Wi-Fi or mobile, such as Ethernet, still report
			// OFFLINE.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				result = WIFI;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				result = MOBILE;
			}
		}
		return result;
	}

	public String getConnectionName() {
		String result = NO_CONNECTION;
		if (isConnection()) {
			result = info.getTypeName();
		}
		return result;
	}
}
