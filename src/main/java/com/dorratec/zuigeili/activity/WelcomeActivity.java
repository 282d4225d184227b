/*
 * Stores the screen width, then routes to FirstActivity when getOpen() is 0 and to MainActivity
 * otherwise.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.UserInfoUtil;

/**
 * 启动页: 记下屏幕宽度, 首次启动进入引导页, 否则进入首页
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Saved on every launch, so the stored width follows the current display.
		UserInfoUtil.saveWidth(getResources().getDisplayMetrics().widthPixels);
		if (UserInfoUtil.getOpen() == 0) {
			startActivity(new Intent(this, FirstActivity.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		// finish removes the welcome screen, so Back from the next screen does not return here.
		finish();
	}
}
