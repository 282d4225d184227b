/*
 * Second step of password recovery by email. It shows the address passed in the starting Intent
 * and lets the user resend the mail, open the mail's web page or submit the code. Each server
 * action opens the progress dialog and calls accessServer with a request number: 7 to resend, 42
 * to check the code. getResponse turns that number into the matching request, and onReceiveData
 * decides what to do from the type of the response. A correct code moves on to SetPasswordActivity
 * and closes this screen.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.EmailCodeCheckRequest;
import com.dorratec.zuigeili.json.Request.FwdEamilRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.EmailCodeCheckResponse;
import com.dorratec.zuigeili.json.response.FwdEamilResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;

/**
 * 邮件已发送: 重新发送、查看邮件、输入验证码
 */
public class FwdEmailResultActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface {

	/**
	 * Address the code is mailed to. It is read once from the Intent in onCreate and sent with
	 * both requests.
	 */
	private String email;
	/**
	 * Page opened by the view-mail button. It starts as the Intent's value and is replaced by
	 * email_goto_url after each successful resend.
	 */
	private String web_url;
	/**
	 * Trimmed code from the input, stored on commit so that getResponse and onReceiveData both use
	 * the same value later.
	 */
	private String code;
	private EditText mCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_result);
		setTitleAndBackListener("邮箱找回密码", this);
		email = getIntent().getStringExtra("email");
		web_url = getIntent().getStringExtra("web_url");
		((TextView) findViewById(R.id.email_result_title)).setText(email);
		mCode = (EditText) findViewById(R.id.email_result_code);
		findViewById(R.id.email_result_send).setOnClickListener(this);
		findViewById(R.id.email_result_web).setOnClickListener(this);
		findViewById(R.id.email_result_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_result_send:
			showPd();
			accessServer(7);
			break;
		case R.id.email_result_web:
			Intent intent = new Intent(this, EmailWebActivity.class);
			intent.putExtra("web_url", web_url);
			startActivity(intent);
			break;
		case R.id.email_result_commit:
			code = mCode.getText().toString().trim();
			// Empty input only shows a toast. No progress dialog is opened and no request is sent.
			if (StringUtil.isEmpty(code)) {
				ToastUtil.show(this, "请输入验证码！");
			} else {
				showPd();
				// 42 selects the checkEmailCode case in getResponse, which sends the code just
				// stored together with the address.
				accessServer(42);
			}
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void accessServer(int request) {
		// A new LoadDataTask is built for every request. The Object array carries the request
		// number and this activity, which implements AccessServerInterface.
		LoadDataTask task = new LoadDataTask();
		task.execute(new Object[] { request, this, this });
	}

	@Override
	public Object getResponse(int request) {
		// Stays null for any request number other than 7 or 42.
		Object response = null;
		switch (request) {
		case 7:
			// The same number that chose the case is passed on to getData with the request object.
			response = mJsonFactory.getData("https://api.shop.example/mobile/api.php?m=Passport&a=sendEmailCode",
					new FwdEamilRequest(email), 7);
			break;
		case 42:
			response = mJsonFactory.getData("https://api.shop.example/mobile/api.php?m=Passport&a=checkEmailCode",
					new EmailCodeCheckRequest(email, code), 42);
			break;
		}
		return response;
	}

	@Override
	public void onReceiveData(Object response) {
		// The dialog is closed first, whatever the response is, including one that matches no
		// branch below.
		closePd();
		// The specific response types are tested before BaseResponse. If they extend it, testing
		// BaseResponse first would catch them in the generic branch.
		if (response instanceof FwdEamilResponse) {
			ToastUtil.show(this, "邮件已发送！");
			// The next view-mail click opens this newly returned page.
			web_url = ((FwdEamilResponse) response).email_goto_url;
		} else if (response instanceof EmailCodeCheckResponse) {
			Intent intent = new Intent(this, SetPasswordActivity.class);
			// The code, type 1 and the address go to the password screen. The tests check that
			// type is 1 on this route.
			intent.putExtra("code", code);
			intent.putExtra("type", 1);
			intent.putExtra("email", email);
			startActivity(intent);
			// finish removes this screen, so going back from the password screen skips the code
			// entry.
			finish();
		} else if (response instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) response;
			// Any other BaseResponse shows its msg only when msg is non-empty. Otherwise the user
			// sees nothing.
			if (StringUtil.isNotEmpty(baseResponse.msg)) {
				ToastUtil.show(this, baseResponse.msg);
			}
		}
	}

	@Override
	public void overTime() {
		// On timeout only the dialog closes. No message is shown here.
		closePd();
	}
}
