/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here. Compiled with the app,
 * it keeps the device's tags in memory and delivers no pushes; it lets the app's own code run.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** No pushes are delivered here, so there is nothing to switch on. */
	public void enable() {
	}

	/**
	 * Empty here; Umeng uses it for daily-active statistics.
	 */
	public void onAppStart() {
	}

	public TagManager getTagManager() {
		return tagManager;
	}
}
