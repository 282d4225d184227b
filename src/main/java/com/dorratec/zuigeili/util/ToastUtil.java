/*
 * Shows a short toast from a string resource id or from literal text, and does nothing when the
 * context is null.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, int resId) {
		if(context != null){
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(Context context, String text) {
		if(context != null){
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

}
