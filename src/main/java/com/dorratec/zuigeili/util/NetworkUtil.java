/*
 * Reports the active connection's ConnectivityManager type, such as TYPE_WIFI or TYPE_MOBILE,
 * using the application context.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorratec.zuigeili.app.MyApplication;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

	/**
	 * @return 当前连接的网络类型, 未连接网络时返回-1
	 */
	public static int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// -1 also covers a missing ConnectivityManager or a network that exists but is not
			// connected.
			return -1;
		}
		return info.getType();
	}
}
