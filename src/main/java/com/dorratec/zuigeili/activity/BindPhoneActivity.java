/*
 * Binds a mobile number to the account. Commit reads the number field, stores it in phone and, if
 * it is exactly 11 characters, shows a progress dialog and starts LoadDataTask with interface 22;
 * getResponse then builds the bind request from phone and code. onReceiveData closes the dialog,
 * opens BindSuccessActivity with the number under "mobile" on a CommitPhoneResponse, and toasts
 * any server message for other BaseResponse results. The commit button's height is scaled from
 * screen width like the email bind screen.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.CommitPhoneRequest;
import com.dorratec.zuigeili.json.Request.FwdPhoneRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.CommitPhoneResponse;
import com.dorratec.zuigeili.json.response.FwdPhoneResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface {

	private TextView mCommit;

	private EditText mPhone;

	/**
	 * Set on every commit attempt, including one that fails the length check.
	 */
	public String phone;

	public String code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setTitleAndBackListener("手机绑定", this);
		initviews();
	}

	@Override
	public void accessServer(int interfaceNo) {
		LoadDataTask dataTask = new LoadDataTask();
		Object[] params = { interfaceNo, this, this };
		dataTask.execute(params);
	}

	@Override
	public Object getResponse(int id) {
		// Stays null for ids other than 8 and 22.
		Object jsonObject = null;
		String url = "";
		switch (id) {
		case 8:
			url = "https://www.shop.example/mobile/api.php?m=Passport&a=sendMobileCode";
			FwdPhoneRequest para = new FwdPhoneRequest(phone, 2);
			jsonObject = mJsonFactory.getData(url, para, id);
			break;
		case 22:
			url = "https://www.shop.example/mobile/api.php?m=User&a=bindMobile";
			CommitPhoneRequest paras = new CommitPhoneRequest(phone, code);
			jsonObject = mJsonFactory.getData(url, paras, id);
			break;
		default:
			break;
		}
		return jsonObject;
	}

	@Override
	public void onReceiveData(Object baseModel) {
		// Dismisses the dialog shown by sendInfo before the result is inspected.
		closePd();
		if (baseModel instanceof FwdPhoneResponse) {
			// code sent, nothing more to show
		} else if (baseModel instanceof CommitPhoneResponse) {
			Intent intent = new Intent(BindPhoneActivity.this,
					BindSuccessActivity.class);
			intent.putExtra("mobile", phone);
			startActivity(intent);
			// Closes the form after starting the success screen, so going back from it skips this
			// form.
			onBackPressed();

		}else if(baseModel instanceof BaseResponse){
			BaseResponse base = (BaseResponse)baseModel;
			if(StringUtil.isNotEmpty(base.msg)){
				ToastUtil.show(this, base.msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.bind_phone_commit:
			sendInfo();
			break;
		default:
			break;
		}

	}

	public void initviews() {
		mPhone = (EditText) findViewById(R.id.bind_phone_num);
		mCommit = (TextView) findViewById(R.id.bind_phone_commit);
		mCommit.setOnClickListener(this);
		int height = 0;
		int width = 0;
		LinearLayout lin = (LinearLayout) findViewById(R.id.bind_phone_lin);
		width = UserInfoUtil.getWidth();
		android.view.ViewGroup.LayoutParams params = mCommit.getLayoutParams();
		// (width - 20dp) * 100 / 676 with integer division; e.g. width 720 and dip2px returning 40
		// gives 680 * 100 / 676 = 100 px.
		height = width - ImageUtil.dip2px(this, 20);
		height = height * 100 / 676;
		params.height = height;
		mCommit.setLayoutParams(params);
		lin.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

	}

	@Override
	public void overTime() {
		// Only closes the dialog; another commit reads the field again and retries.
		closePd();

	}

	/**
	 * 提交验证
	 */
	public void sendInfo() {
		String mobile = mPhone.getText().toString();
		phone = mobile;
		if (StringUtil.isNotEmpty(mobile)) {
			// Length is the only test here: exactly 11 characters passes.
			if (mobile.length() == 11) {
				showPd("正在提交...");
				accessServer(22);

			} else {
				ToastUtil.show(this, "请确认您的手机号码");
			}
		} else {
			ToastUtil.show(this, "请输入您的手机号码");
		}

	}
}
