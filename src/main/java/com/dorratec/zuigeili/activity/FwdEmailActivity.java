/*
 * Sends a password-reset code to an email address. sendEmail checks the address format, then
 * requests code 7 with the address kept in the email field. On a FwdEamilResponse it opens
 * FwdEmailResultActivity with the address and the server's email_goto_url, then leaves this
 * screen. Any non-empty server msg is shown as a toast.
 */
package com.dorratec.zuigeili.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.FwdEamilRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.FwdEamilResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class FwdEmailActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface {

	/**
	 * Set by sendEmail and read later, both when building request 7 and when passing the address
	 * on to the result screen.
	 */
	public String email;

	public boolean is_send;

	private EditText mEmail;

	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwd_email);
		setTitleAndBackListener("邮箱找回密码", this);
		initviews();
	}


	public void sendEmail() {
		email = mEmail.getText().toString();
		// Invalid or empty input only shows a toast, with no request.
		if (StringUtil.isEmail(email)) {
			showPd();
			accessServer(7);
			// Set once the request has been started; it is never reset in this class.
			is_send = true;
		} else {
			ToastUtil.show(this, "邮箱格式不正确或为空！");
		}
	}

	@Override
	public void accessServer(int request) {
		LoadDataTask task = new LoadDataTask();
		task.execute(new Object[] { request, this, this });
	}

	@Override
	public Object getResponse(int request) {
		Object response = null;
		switch (request) {
		case 7:
			// Request 7 carries only the address stored by sendEmail.
			FwdEamilRequest fwdEamilRequest = new FwdEamilRequest(email);
			response = mJsonFactory.getData(
					"https://api.shop.example/mobile/api.php?m=Passport&a=sendEmailCode",
					fwdEamilRequest, 7);
			break;
		}
		return response;
	}

	public void initviews() {
		TextView send = (TextView) findViewById(R.id.fwd_email_commit);
		ViewGroup.LayoutParams params = send.getLayoutParams();
		// Button height follows a 100:676 ratio of the UserInfoUtil width less 20dp, e.g. width
		// 1080 and dip2px result 60 give 1020 × 100 / 676 ≈ 150.
		params.height = (int) (100.0F * (UserInfoUtil.getWidth() - ImageUtil
				.dip2px(this, 20.0F)) / 676.0F);
		send.setLayoutParams(params);
		send.setOnClickListener(this);
		mEmail = (EditText) findViewById(R.id.fwd_email_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fwd_email_commit:
			sendEmail();
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		}

	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		// On success, opens the result screen with the address and web_url, then closes this one
		// through onBackPressed.
		if (response instanceof FwdEamilResponse) {
			FwdEamilResponse fwdResponse=((FwdEamilResponse) response);
			ToastUtil.show(this, "邮件已发送！");
			Intent intent = new Intent(this, FwdEmailResultActivity.class);
			intent.putExtra("email", email);
			intent.putExtra("web_url", fwdResponse.email_goto_url);
			startActivity(intent);
			onBackPressed();
		}
		
		// Checked separately, so a reply matching both types can also show the server msg after
		// the success toast.
		if(response instanceof BaseResponse){
			BaseResponse baResponse=(BaseResponse) response;			
			if (StringUtil.isNotEmpty(baResponse.msg)) {
				ToastUtil.show(this, baResponse.msg);
			}
			
		}

	}
	@Override
	public void overTime() {
		closePd();
	}
}
