/*
 * Lets the user pick a way to recover a password. The email entry opens FwdEmailActivity with a
 * slide animation, and the title_back view returns to the previous screen.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.zuigeili.R;

/**
 * 找回密码: 选择找回方式
 */
public class FwdActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwd);
		setTitleAndBackListener("找回密码", this);
		findViewById(R.id.fwd_eamil).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fwd_eamil:
			startActivity(new Intent(this, FwdEmailActivity.class));
			// Called right after startActivity so these push animations replace the default
			// transition for this launch.
			overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
}
