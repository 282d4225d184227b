/*
 * Gates logging and short toasts behind the DEBUG flag, and every log call goes out at error
 * priority, using TAG when no tag is passed.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugUtil {

	public static final String TAG = "DebugUtil";
	/**
	 * Setting this to false silences all five methods.
	 */
	public static final boolean DEBUG = true;

	public static void debug(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void error(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}
	
	public static void toast(Context context, String msg) {
		if (DEBUG) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
