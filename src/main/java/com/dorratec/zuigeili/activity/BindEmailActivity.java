/*
 * Binds an email address to the account in two server calls: send a code (interface 7), then bind
 * (interface 39). Tapping send checks the typed address, saves it in email, blocks the send button
 * and starts a 60-second countdown that makes it clickable again. Tapping commit checks the code
 * and that the field still matches the saved address, then requests the bind. accessServer passes
 * the interface number and this activity to LoadDataTask; getResponse builds the request for a
 * number, and onReceiveData handles the result. A bind response opens BindSuccessActivity with the
 * address and closes this screen.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.EmailBindRequest;
import com.dorratec.zuigeili.json.Request.FwdEamilRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.EmailBindResponse;
import com.dorratec.zuigeili.json.response.FwdEamilResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class BindEmailActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface {

	private TextView mSend;

	private TextView mCommit;

	/**
	 * Set only when the send button passes the email check, so it holds the address the code went
	 * to, which may differ from the field's current text.
	 */
	public String email;

	/**
	 * Read from the code field on each commit and sent with email in the bind request.
	 */
	public String code;

	private EditText mEmail;

	private EditText mCode;

	/**
	 * Countdown started on each accepted send; it controls the send button's label and
	 * clickability until it finishes.
	 */
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		setTitleAndBackListener("邮箱绑定", this);
		initviews();
		// 60000 ms in total with a 1000 ms tick, so the label counts down from about 60 seconds.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void accessServer(int interfaceNo) {
		LoadDataTask dataTask = new LoadDataTask();
		// The interface number, then this activity twice, because it implements
		// AccessServerInterface for the task.
		Object[] params = { interfaceNo, this, this };
		dataTask.execute(params);
	}

	@Override
	public Object getResponse(int id) {
		// Stays null for any id other than 7 or 39.
		Object jsonObject = null;
		String url = "";
		switch (id) {
		case 7:
			url = "https://www.shop.example/mobile/api.php?m=Passport&a=sendEmailCode";
			FwdEamilRequest para = new FwdEamilRequest(email, 2);
			jsonObject = mJsonFactory.getData(url, para, id);
			break;
		case 39:
			url = "https://www.shop.example/mobile/api.php?m=User&a=bindEmail";
			EmailBindRequest paras = new EmailBindRequest(email, code);
			jsonObject = mJsonFactory.getData(url, paras, id);
			break;
		default:
			break;
		}
		return jsonObject;
	}

	@Override
	public void onReceiveData(Object baseModel) {
		// Dismisses the dialog opened by sendInfo before any branch runs.
		closePd();
		// The two specific response types are tested first; any other BaseResponse only has its
		// msg shown as a toast, and anything else is ignored.
		if (baseModel instanceof FwdEamilResponse) {
			// code sent, nothing more to show
		} else if (baseModel instanceof EmailBindResponse) {
			Intent intent = new Intent(BindEmailActivity.this,
					BindSuccessActivity.class);
			intent.putExtra("email", email);
			startActivity(intent);
			// Leaves the form, so going back from the success screen does not return here.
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
		case R.id.bind_email_send:
			// Captured before validation so a later commit can compare the field against this
			// exact address.
			email = mEmail.getText().toString();
			if (email != null && StringUtil.isEmail(email)) {
				// Blocks repeat sends until TimeCount.onFinish makes the button clickable 60 s
				// later; an invalid address leaves it clickable.
				mSend.setClickable(false);
				time.start();
				accessServer(7);
			} else {
				ToastUtil.show(this, "邮箱格式不正确");
			}
			break;
		case R.id.bind_email_commit:
			sendInfo();
			break;
		default:
			break;
		}

	}

	public void initviews() {
		mEmail =(EditText) findViewById(R.id.bind_email_num);
		mCode =(EditText) findViewById(R.id.bind_email_code);
		mCommit = (TextView) findViewById(R.id.bind_email_commit);
		mSend = (TextView) findViewById(R.id.bind_email_send);
		mSend.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		int height = 0;
		int width = 0;
		LinearLayout lin = (LinearLayout) findViewById(R.id.bind_email_lin);
		width = UserInfoUtil.getWidth();
		android.view.ViewGroup.LayoutParams params = mCommit.getLayoutParams();
		// Commit height is a fixed fraction of screen width: (width - 20dp) * 100 / 676 with
		// integer division; e.g. width 1080 and dip2px returning 60 gives 1020 * 100 / 676 = 150
		// px.
		height = width - ImageUtil.dip2px(this, 20);
		height = height * 100 / 676;
		params.height = height;
		mCommit.setLayoutParams(params);
		// Measures the row with unspecified specs so getMeasuredHeight has a value before layout;
		// the send button then takes that height to match the row.
		lin.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		ViewGroup.LayoutParams param = mSend.getLayoutParams();
		height = lin.getMeasuredHeight();
		param.height = height;
		mSend.setLayoutParams(param);
		// Only the ten digits can be typed; with the six-character check in sendInfo, only
		// six-digit codes reach the server.
		mCode.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_PHONE;
			}

			@Override
			public char[] getAcceptedChars() {
				char[] data = { '1', '2', '3', '4', '5', '6', '7', '8', '9',
						'0' };
				return data;
			}
		});
	}

	@Override
	public void overTime() {
		// Only dismisses the dialog; the send countdown keeps running.
		closePd();

	}
	/**
	 * 提交验证
	 */
	public void sendInfo() {
		// ema is the field's current text; email is the address saved when the code was sent.
		String ema = mEmail.getText().toString();
		code = mCode.getText().toString();
		// email is empty until a send succeeds, so the enter-email toast shows even when the field
		// has text; both toasts can show together.
		if (StringUtil.isEmpty(email) || StringUtil.isEmpty(code)) {
			if (StringUtil.isEmpty(email)) {
				ToastUtil.show(this, "请输入您的邮箱");
			}
			if (StringUtil.isEmpty(code)) {
				ToastUtil.show(this, "请输入您收到的验证码");
			}
		} else {
			// An address changed after sending is rejected, so the code is only used for the
			// address it was sent to.
			if (ema.equals(email)) {

				if ((!StringUtil.isEmpty(code)) && code.length() == 6) {
					showPd("正在提交...");
					accessServer(39);

				} else {
					ToastUtil.show(this, "验证码长度为六位");
				}
			} else {
				ToastUtil.show(this, "请确认您的邮箱");
			}
		}
	}

	/**
	 * Inner class so its callbacks can reach mSend directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction; e.g. 59400 ms left shows 59.
			mSend.setText("等待获取（" + millisUntilFinished / 1000 + "秒）");
		}

		@Override
		public void onFinish() {
			mSend.setText("重新获取验证码");
			mSend.setClickable(true);
			mSend.setTextColor(Color.parseColor("#ffffff"));

		}
	}
}
