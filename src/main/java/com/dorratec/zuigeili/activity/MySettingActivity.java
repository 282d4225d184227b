/*
 * Shows the account security screen and routes each of its three rows (email, phone, Alipay) to
 * either a bound-account view or a binding screen. Each time the activity resumes, it sends
 * request 18 through LoadDataTask. getResponse builds that query, and onReceiveData copies the
 * returned verification flags into public fields. onClick reads those fields, and the is_state
 * flag blocks any navigation until a response has been parsed.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MySettingRequest;
import com.dorratec.zuigeili.json.response.MySettingResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingActivity extends BaseActivity implements View.OnClickListener,AccessServerInterface{

	/**
	 * Filled by onReceiveData from the security-info response and read by onClick when choosing
	 * which screen to open.
	 */
	public String mobile,email,ali_code;
	public boolean is_state;
	/**
	 * Each flag is compared only with 1 (verified, or code required); any other value takes the
	 * unbound or binding path.
	 */
	public int is_validate_account,is_validate_mobile,is_validate_email,alipay_need_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		setTitleAndBackListener("账号设置", this);
		findViewById(R.id.my_setting_email).setOnClickListener(this);
		findViewById(R.id.my_setting_phone).setOnClickListener(this);
		findViewById(R.id.my_setting_ali).setOnClickListener(this);
	}

	/**
	 * Hands the request code and this activity, as both context and callback, to a new
	 * LoadDataTask for each call.
	 */
	@Override
	public void accessServer(int request) {
		(new LoadDataTask()).execute(request,this,this);
	}

	/**
	 * Only code 18 is mapped to a query, with an empty MySettingRequest; any other code returns
	 * null.
	 */
	@Override
	public Object getResponse(int request) {
		Object object = null;
		switch (request) {

		case 18:
			MySettingRequest settingRequest = new MySettingRequest();
			object = mJsonFactory.getData(
					"https://www.api-host.example/mobile/api.php?m=User&a=getSecurityInfo", settingRequest, request);
			break;

		default:
			break;
		}
		return object;
	}

	/**
	 * The Alipay card id is parsed from a JSON string that defaults to "{}", so parsing always
	 * runs even when the response is not a MySettingResponse.
	 */
	@Override
	public void onReceiveData(Object object) {
		String ali_str = "{}";
		if(object instanceof MySettingResponse){
			MySettingResponse settingResponse = (MySettingResponse) object;
			mobile = settingResponse.mobile;
			is_validate_account = settingResponse.is_validate_account;
			is_validate_mobile = settingResponse.is_validate_mobile;
			is_validate_email = settingResponse.is_validate_email;
			email = settingResponse.email;
			alipay_need_code = settingResponse.alipay_need_code;
			// The alipay payload is read only when alipay_need_code is 1; otherwise optString
			// finds no "card_id" in "{}" and ali_code becomes "".
			if(alipay_need_code == 1){
				ali_str = settingResponse.alipay.toString();
			}
		}
		try {
			JSONObject json = new JSONObject(ali_str);
			ali_code = json.optString("card_id");
			// Set only after the JSON parses, and never reset, so clicks stay blocked until the
			// first successful parse.
			is_state = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.my_setting_email:
			if(is_state){
				if(is_validate_email == 1 && !email.equals("")){
					Intent intent = new Intent(MySettingActivity.this,BindSuccessActivity.class);
					intent.putExtra("email", email);
					startActivity(intent);
				}else {
					startActivity(new Intent(MySettingActivity.this,BindEmailActivity.class));
				}
				overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			}else {
				ToastUtil.show(MySettingActivity.this, "数据未加载完毕，请刷新");
			}
			break;
		case R.id.my_setting_phone:
			if(is_state){
				if(is_validate_mobile == 1 && !mobile.equals("")){
					Intent intent = new Intent(MySettingActivity.this,BindSuccessActivity.class);
					intent.putExtra("mobile", mobile);
					startActivity(intent);
				}else {
					startActivity(new Intent(MySettingActivity.this,BindPhoneActivity.class));
				}
				overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			}else {
				ToastUtil.show(MySettingActivity.this, "数据未加载完毕，请刷新");
			}
			break;
		// The Alipay row requires a verified mobile first; it then opens the bound view with
		// ali_code, or the binding screen with alipay_need_code as "type".
		case R.id.my_setting_ali:
			if(is_state){
				if(is_validate_mobile == 1){
					if(is_validate_account == 1){
						Intent intent = new Intent(MySettingActivity.this,BindSuccessActivity.class);
						intent.putExtra("ali", ali_code);
	            		startActivity(intent);
					}else {
						Intent intent = new Intent(MySettingActivity.this,BindAliActivity.class);
						intent.putExtra("type", alipay_need_code);
	            		startActivity(intent);
					}
					overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
				}else {
					ToastUtil.show(MySettingActivity.this, "请先绑定手机，再绑定支付宝");
				}
			}else {
				ToastUtil.show(MySettingActivity.this, "数据未加载完毕，请刷新");
			}
           
			break;
		}
	}

	/**
	 * Refetches on every resume, so coming back from a binding screen refreshes the flags that
	 * onClick relies on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		accessServer(18);
	}

	@Override
	public void overTime() {
		
	}

}
