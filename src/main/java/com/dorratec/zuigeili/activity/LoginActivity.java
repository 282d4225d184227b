/*
 * Signs a user in with an account and password, and links to registration, to a screen for each of
 * three third-party login types and to FwdActivity. A tap on the commit button copies both fields
 * into the public account and password fields. It then calls accessServer(6), which hands request
 * code 6 and this activity to LoadDataTask. getResponse(6) builds the login request from those
 * fields, the SIM subscriber ID and the push client id. onReceiveData saves the returned user
 * through UserInfoUtil, clears the form and leaves. onResume leaves at once whenever UserInfoUtil
 * already holds a nonzero user id.
 */
package com.dorratec.zuigeili.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.LoginRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.LoginReponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface {
	private EditText mAccount;
	private EditText mPassword;
	private ImageView tv_delete_account;
	private ImageView tv_delete_password;
	/**
	 * Filled by commit just before the request starts; getResponse reads them, so they must be set
	 * before accessServer(6) runs.
	 */
	public String account;
	public String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleAndBackListener("登录", this);
		initviews();
	}

	@Override
	public void accessServer(int requestCode) {
		LoadDataTask task = new LoadDataTask();
		task.execute(requestCode, this, this);
	}

	/**
	 * Both fields must be non-empty by StringUtil.isEmpty, otherwise only a toast appears and no
	 * request starts. The progress dialog opened here is closed by onReceiveData or overTime.
	 */
	public void commit() {
		account = mAccount.getText().toString();
		password = mPassword.getText().toString();
		if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(password)) {
			accessServer(6);
			showPd("正在登录...");
		} else {
			ToastUtil.show(this, "账号或密码为空！");
		}
	}

	@Override
	public Object getResponse(int requestCode) {
		Object object = null;
		if (requestCode == 6) {
			LoginRequest loginRequest = new LoginRequest(account, password,
					getSIMS(), UserInfoUtil.getClientid());
			object = mJsonFactory
					.getData(
							"https://www.shop.example/mobile/api.php?m=Passport&a=loginNormal",
							loginRequest, 6);
		}
		return object;
	}

	@Override
	public void onReceiveData(Object object) {
		closePd();
		if (object instanceof LoginReponse) {
			LoginReponse loginReponse = (LoginReponse) object;
			ToastUtil.show(this, "登录成功");
			UserInfoUtil.saveUser(loginReponse.userid,
					loginReponse.session_token, loginReponse.avatar,
					loginReponse.username);
			// Each field is cleared before its icon is hidden because setText fires the text
			// watcher, which makes the icon visible again.
			mAccount.setText("");
			tv_delete_account.setVisibility(View.GONE);
			mPassword.setText("");
			tv_delete_password.setVisibility(View.GONE);
			this.onBackPressed();
		}
		if (object instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) object;
			if (StringUtil.isNotEmpty(baseResponse.msg)) {
				ToastUtil.show(this, baseResponse.msg);
			}
		}
	}

	/**
	 * Reads the subscriber ID from TelephonyManager; getResponse sends it with the login request.
	 */
	public String getSIMS() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}

	public void initviews() {
		TextView loginCommit = (TextView) this.findViewById(R.id.login_commit);
		TextView loginRegister = (TextView) findViewById(R.id.login_register);
		mAccount = (EditText) findViewById(R.id.login_account);
		mPassword = (EditText) findViewById(R.id.login_password);
		tv_delete_account = (ImageView) findViewById(R.id.tv_delete_content);
		tv_delete_password = (ImageView) findViewById(R.id.tv_delete_password);
		ViewGroup.LayoutParams layoutParams = loginCommit.getLayoutParams();
		// Both buttons get a height of 100/676 of the UserInfoUtil width less 20 dp. For example,
		// a width of 1080 with dip2px returning 60 gives 100 * 1020 / 676 = 150.9, truncated to
		// 150.
		int height = (int) (100 * (UserInfoUtil.getWidth() - ImageUtil
				.dip2px(this, 20)) / 676.0f);
		layoutParams.height = height;
		loginCommit.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams params = loginRegister.getLayoutParams();
		params.height = height;
		loginRegister.setLayoutParams(params);
		loginCommit.setOnClickListener(this);
		loginRegister.setOnClickListener(this);
		findViewById(R.id.login_taobao).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
		findViewById(R.id.login_fwd).setOnClickListener(this);
		tv_delete_account.setOnClickListener(this);
		tv_delete_password.setOnClickListener(this);
		// beforeTextChanged hides the clear icon while onTextChanged and afterTextChanged show it,
		// so the icon ends up visible after every edit.
		mAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tv_delete_account.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tv_delete_account.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_delete_account.setVisibility(View.VISIBLE);
			}
		});
		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tv_delete_password.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tv_delete_password.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_delete_password.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The intent and bundle are built on every click, but only the three third-party cases use
		// them: each sends its own login_type string to WebThirdLoginActivity.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(LoginActivity.this, WebThirdLoginActivity.class);
		switch (v.getId()) {
		case R.id.tv_delete_content:
			mAccount.setText("");
			tv_delete_account.setVisibility(View.GONE);
			break;
		case R.id.tv_delete_password:
			mPassword.setText("");
			tv_delete_password.setVisibility(View.GONE);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.login_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.login_commit:
			commit();
			break;
		case R.id.login_taobao:
			bundle.putString("login_type", "taobao");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.login_qq:
			bundle.putString("login_type", "qq");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.login_sina:
			bundle.putString("login_type", "sina");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.login_fwd:
			startActivity(new Intent(this, FwdActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A nonzero id from UserInfoUtil is taken as an existing login, so the screen backs out on
		// every resume while one is stored.
		if (UserInfoUtil.getId() != 0) {
			LoginActivity.this.onBackPressed();
		}
	}

	@Override
	public void overTime() {
		closePd();
	}
}
