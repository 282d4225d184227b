/*
 * Shows the registration screen, whose three buttons each open WebThirdLoginActivity with a
 * "login_type" extra of "sina", "qq" or "taobao". The screen closes itself whenever it resumes
 * while UserInfoUtil reports a non-zero id.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.UserInfoUtil;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleAndBackListener("注册", this);

		findViewById(R.id.register_sina).setOnClickListener(this);
		findViewById(R.id.register_qq).setOnClickListener(this);
		findViewById(R.id.register_taobao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent and bundle are built on every click, including the back button, but only the
		// three provider cases send them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, WebThirdLoginActivity.class);
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.register_sina:
			bundle.putString("login_type", "sina");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.register_qq:
			bundle.putString("login_type", "qq");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.register_taobao:
			bundle.putString("login_type", "taobao");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display too, so a non-zero id closes the screen right away; after
		// returning from the login page it drops the user back to the previous screen.
		if (UserInfoUtil.getId() != 0) {
			onBackPressed();
		}
	}
}
