/*
 * Hosts the main screen, a sliding menu whose left pane holds MenuFragment and whose center pane
 * holds HomeFragment. On creation it also enables the push agent. A background task then adds or
 * deletes the notify_on push tag to match the notification flag from UserInfoUtil. Back presses go
 * through a two-press exit that broadcasts an ExitApp action before finishing.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.fragment.HomeFragment;
import com.dorratec.zuigeili.fragment.MenuFragment;
import com.dorratec.zuigeili.ui.view.SlidingMenu;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private PushAgent mPushAgent;
	private SlidingMenu mSlidingMenu;
	private long mTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.main_sliding);
		// The left and center layouts must be attached before the transaction below, because the
		// fragments are placed into the containers left_frame and center_frame inside them.
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.left_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.center_frame, null));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.left_frame, new MenuFragment());
		ft.replace(R.id.center_frame, new HomeFragment());
		ft.commitAllowingStateLoss();
		// 初始化pushSDK
		mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
		// Only a flag of exactly 1 turns notifications on; any other value removes the tag.
		boolean notify_on = UserInfoUtil.getNotifyFlag() == 1;
		if (notify_on) {
			// 开启接受通知
			new AddTagTask("notify_on").execute();
		} else {
			new DelTagTask("notify_on").execute();
		}
	}

	/**
	 * Removes the tag off the main thread and returns the result text, or Fail if the call throws.
	 */
	class DelTagTask extends AsyncTask<Void, Void, String> {
		String tagString;

		public DelTagTask(String tag) {
			this.tagString = tag;
		}

		@Override
		protected String doInBackground(Void... params) {
			TagManager.Result result;
			try {
				result = mPushAgent.getTagManager().delete(tagString);
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "Fail";
		}

	}

	/**
	 * Works like DelTagTask but adds the tag.
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String tagString;

		public AddTagTask(String tag) {
			this.tagString = tag;
		}

		@Override
		protected String doInBackground(Void... params) {
			TagManager.Result result;
			try {
				result = mPushAgent.getTagManager().add(tagString);
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "Fail";
		}
	}

	@Override
	public void onBackPressed() {
		ExitApp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * mTime starts at 0, so the first press always shows the toast and records the time. A second
	 * press within 1500 ms, say 1000 ms later, sends the ExitApp broadcast and finishes. A press
	 * 2000 ms later only shows the toast again and resets the timer.
	 */
	private void ExitApp() {
		if (System.currentTimeMillis() - mTime > 1500) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent();
			intent.setAction("ExitApp");
			sendBroadcast(intent);
			super.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void showCenter() {
		mSlidingMenu.showContextMenu();
	}

	public void showLeft() {
		mSlidingMenu.showLeftView();
	}
}
