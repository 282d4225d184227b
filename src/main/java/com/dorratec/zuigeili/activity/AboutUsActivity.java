package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.SystemUtil;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitleAndBackListener("关于我们", this);

		// 显示版本号
		TextView version = (TextView) this.findViewById(R.id.about_us_version);
		String strVersion = SystemUtil.getVersion(this);
		// Joins the app name, a full-width colon, "V" and the version. A version of "1.2"
		// therefore shows as the app name followed by "：V1.2".
		version.setText(this.getResources().getString(R.string.app_name) + "：V"+ strVersion);
		
		TextView textView= (TextView)findViewById(R.id.about_us_text1);
		textView.setText("示例网络科技有限公司 版权所有\n" +
				"Copyright © 2009-2015 \n" +
				"All rights reserved");
		
		textView= (TextView)findViewById(R.id.about_us_text2);
		textView.setText("客服QQ：123456789 \n" +
				"招商QQ：123456789 \n" +
				"官方地址：http://www.example-shop.example/");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title bar's back button is routed here. It goes back using the slide animation
		// set up in BaseActivity.
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
