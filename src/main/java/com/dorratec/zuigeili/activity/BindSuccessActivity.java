/*
 * Shows the confirmation after a binding, choosing its message from whichever Intent extra is set:
 * "mobile", "ali" or "email". The screen's own back button and the title back button both just
 * leave. The back button's height is scaled from screen width with the same ratio as the bind
 * forms' commit buttons.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class BindSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mInfo;

	private TextView mState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_success);
		setTitleAndBackListener("绑定成功", this);
		// Views are looked up before the extras are read because the branches below write to mInfo
		// and mState.
		initviews();
		String mobile = getIntent().getStringExtra("mobile");
		String alipay = getIntent().getStringExtra("ali");
		String email = getIntent().getStringExtra("email");
		// Each branch overwrites the same two views, so if several extras are non-empty the last,
		// email, wins; with none set the layout's own text stays.
		if(null!=mobile && !mobile.equals("")){
			mInfo.setText("你已经绑定手机" + mobile);
			mState.setText("提示：如果需要修改绑定手机号码，请登录我们网站的电脑版，在“会员中心->账户资料”处进行修改即可");
		}
		if(null!=alipay && !alipay.equals("")){
			mInfo.setText("你已绑定收款支付宝：" + alipay);
			mState.setText("提示：如果需要修改绑定支付宝，请登录我们网站的电脑版，在“会员中心->账户资料”处进行修改即可");
		}
		if(null!=email && !email.equals("")){
			mInfo.setText("你已绑定收款邮箱：" + email);
			mState.setText("提示：如果需要修改绑定邮箱，请登录我们网站的电脑版，在“会员中心->账户资料”处进行修改即可");
		}

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Falls through, so both IDs go back.
		case R.id.bind_success_back:
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	public void initviews() {
		TextView back = (TextView) findViewById(R.id.bind_success_back);
		mInfo = (TextView) findViewById(R.id.bind_success_info);
		mState = (TextView) findViewById(R.id.bind_success_state);
		back.setOnClickListener(this);
		int height = 0;
		int width = 0;
		width = UserInfoUtil.getWidth();
		android.view.ViewGroup.LayoutParams params = back.getLayoutParams();
		// (width - 20dp) * 100 / 676 px with integer division, the same ratio as the bind forms.
		height = width - ImageUtil.dip2px(this, 20);
		height = height * 100 / 676;
		params.height = height;
		back.setLayoutParams(params);

	}
}
