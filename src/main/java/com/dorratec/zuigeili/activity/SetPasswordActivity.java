/*
 * Lets a user set a new password with an emailed code, as part of the forgotten-password flow.
 * onCreate reads the code, type and email from the launching Intent. Tapping the commit view runs
 * sendCode, which checks both entries and, if they pass, shows a progress dialog and calls
 * accessServer(19). getResponse(19) posts the code, both passwords, the email, the SIM subscriber
 * id and the client id to the modifyPassword endpoint. onReceiveData closes the dialog, reports
 * the outcome by toast and leaves the screen on success.
 */
package com.dorratec.zuigeili.activity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.EmaillCodeRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.EmaillCodeResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

/**
 * 设置新密码
 * 忘记密码
 */
public class SetPasswordActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface {
	private EditText mPassword1;
	private EditText mPassword2;
	/**
	 * Filled from an Intent extra in onCreate and sent unchanged in the request.
	 */
	public String code;
	/**
	 * Set by sendCode from the two edit texts just before the request, so getResponse sends the
	 * values that were checked.
	 */
	public String first;
	public String second;
	/**
	 * Defaults to 0 when the Intent has no "type" extra. This field, not the _type switch
	 * selector, goes into the request.
	 */
	public int type;
	public String email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		setTitleAndBackListener("设置密码", this);

		initviews();

		code = getIntent().getStringExtra("code");
		type=getIntent().getIntExtra("type", 0);
		email=getIntent().getStringExtra("email");
	}

	@Override
	public void accessServer(int type) {
		LoadDataTask task = new LoadDataTask();
		task.execute(type, this, this);
	}

	@Override
	public Object getResponse(int _type) {
		EmaillCodeRequest request = null;
		Object result = null;
		switch (_type) {
		case 19:
			request = new EmaillCodeRequest(type, code, first, second, email,
					getSIMS(), UserInfoUtil.getClientid());
			result = mJsonFactory
					.getData(
							"https://www.api-host.example/mobile/api.php?m=Passport&a=modifyPassword",
							request, _type);
			break;

		default:
			result = null;
		}
		return result;
	}

	@Override
	public void overTime() {
		closePd();
	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		// The two checks are independent, so a response of both types shows the success toast and
		// then any server message.
		if (response instanceof EmaillCodeResponse) {
			ToastUtil.show(this, "密码修改成功！");
			onBackPressed();
		}
		if (response instanceof BaseResponse) {
			BaseResponse res = (BaseResponse) response;
			if(StringUtil.isNotEmpty(res.msg)){
				ToastUtil.show(this, res.msg);
			}
		}
	}

	public void initviews() {
		mPassword1 = (EditText) findViewById(R.id.set_password1);
		mPassword2 = (EditText) findViewById(R.id.set_password2);

		TextView login = (TextView) findViewById(R.id.set_passwords_commit);
		ViewGroup.LayoutParams para = login.getLayoutParams();
		// Keeps the button at a 100:676 height-to-width ratio, using the width from
		// UserInfoUtil.getWidth() minus 20dp; e.g. a width of 720 with 20dp equal to 40px gives
		// 100 * 680 / 676 ≈ 100.6, truncated to 100.
		para.height = (int) (100.0f * (UserInfoUtil.getWidth() - ImageUtil.dip2px(this,
				20.0f)) / 676.0f);
		login.setLayoutParams(para);

		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.set_passwords_commit:
			sendCode();
			break;

		default:
			break;
		}
	}

	public void sendCode() {
		first = mPassword1.getText().toString();
		second = mPassword2.getText().toString();
		// Both failures show the same toast. A pair passes only when the two entries are equal and
		// 6 to 20 characters long, so "abc12" (5 characters) fails, and so does "abcdef" paired
		// with "abcdeg".
		if (StringUtil.isEmpty(first) || StringUtil.isEmpty(second)) {
			ToastUtil.show(this, "请核实两次密码的是否一致或长度满足要求！");
		} else if (!first.equals(second) || first.length() < 6
				|| first.length() > 20) {
			ToastUtil.show(this, "请核实两次密码的是否一致或长度满足要求！");
		} else {
			showPd("正在发送...");
			accessServer(19);
		}
	}
	public String getSIMS(){
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
}
