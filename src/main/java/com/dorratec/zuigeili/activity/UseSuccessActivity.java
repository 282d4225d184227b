/*
 * Shows a fixed confirmation screen after a withdrawal request, reusing the bind-success layout.
 * onCreate sets the title and back handler, initviews looks up the views and sizes the return
 * button, and then the two text views get fixed messages. The title back control and the return
 * button both go back through onBackPressed.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class UseSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView mInfo;
	private TextView mState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_success);
		this.setTitleAndBackListener("申请提现成功", this);
		initviews();
		// initviews must run before these calls, because mInfo and mState stay null until it
		// assigns them.
		this.mInfo.setText("您的提现申请已经成功提交");
		this.mState.setText("我们将在1-3个工作日打款到您的账户");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
		case R.id.bind_success_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	public void initviews() {
		TextView back = (TextView) findViewById(R.id.bind_success_back);
		this.mInfo = (TextView) findViewById(R.id.bind_success_info);
		this.mState = (TextView) findViewById(R.id.bind_success_state);
		back.setOnClickListener(this);
		back.setText("返回我的账户");
		ViewGroup.LayoutParams lp = back.getLayoutParams();
		// Keeps the button at a 676:100 width-to-height ratio of the screen width minus a 20dp
		// margin; with a width of 720 and a margin of 40px, the height is 680 * 100 / 676 =
		// 100.59, truncated to 100.
		lp.height = (int) ((UserInfoUtil.getWidth() - ImageUtil
				.dip2px(this, 20.0F)) * 100.0f / 676.0F);
		back.setLayoutParams(lp);
	}
}
