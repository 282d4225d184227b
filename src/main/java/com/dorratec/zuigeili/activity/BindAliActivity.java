/*
 * Collects a payment account and a payee name and submits them to the server to bind that account.
 * Clicking submit runs sendInfo, which checks both fields and sends request 21. onReceiveData then
 * opens the success screen with the bound account and leaves this one. An intent extra "type" of 0
 * hides the account row, and sendInfo then sends nothing. Another button opens an external web
 * page in the browser.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.CommitAlipayRequest;
import com.dorratec.zuigeili.json.Request.PhoneCodeRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.CommitAlipayResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class BindAliActivity extends BaseActivity implements View.OnClickListener, AccessServerInterface {

	private LinearLayout mLin;
	
	private EditText mAccount;
	private EditText mName;
	
	public String account;
	public String name;
	/**
	 * Defaults to 1; only 1 lets sendInfo submit.
	 */
	public int type=1;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_ali);
		setTitleAndBackListener("收款支付宝绑定", this);
		initviews();
		// Read after initviews, because mLin must be found before it can be hidden.
		type=getIntent().getIntExtra("type", 1);
		if(type==0){
			mLin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.bind_ali_commit:
			sendInfo();
			break;
		case R.id.bind_ali_web:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://member1.taobao.com/member/fresh/account_management.htm?spm=a1z08.2.0.0.U0WAvu"));
			startActivity(intent);
			break;

		}
	}

	@Override
	public void accessServer(int interfaceNo) {
		LoadDataTask loadDataTask = new LoadDataTask();
		Object obj[] = { interfaceNo, this, this };
		loadDataTask.execute(obj);
	}

	@Override
	public void overTime() {
		closePd();
	}

	@Override
	public Object getResponse(int interfaceNo) {
		Object result = null;
		switch (interfaceNo) {
		case 20:// 发短信
			PhoneCodeRequest phoneCodeRequest = new PhoneCodeRequest();
			// Request 20 asks for an SMS code; this screen fills no fields into it.
			result = mJsonFactory.getData("https://www.example-shop.example/mobile/api.php?m=Passport&a=sendMobileAuthCode",phoneCodeRequest, 20);
			break;
		case 21:// 绑定支付宝
			// The middle argument is left empty; only the account and name come from the form.
			CommitAlipayRequest commitAlipayRequest = new CommitAlipayRequest(account,"",name);
			result = mJsonFactory.getData("https://www.example-shop.example/mobile/api.php?m=User&a=bindAlipay",commitAlipayRequest, 21);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onReceiveData(Object result) {
		// The dialog is closed first, whatever came back, so it never stays open.
		closePd();
		if (result instanceof CommitAlipayResponse) {
			// 绑定成功，进入成功页面
			CommitAlipayResponse commitAlipayResponse=(CommitAlipayResponse)result;
			Intent intent =new Intent(this,BindSuccessActivity.class);
			// The success screen gets the account as the server returned it, not as it was typed.
			// onBackPressed then removes this screen, so going back from the success screen skips
			// the form.
			intent.putExtra("ali", commitAlipayResponse.alipay_account);
			startActivity(intent);
			onBackPressed();
		}
		if(result instanceof BaseResponse){
			BaseResponse baseResponse=(BaseResponse) result;
			if(StringUtil.isNotEmpty(baseResponse.msg)){
				ToastUtil.show(this, baseResponse.msg);
			}
		}
	}

	public void initviews() {
		mAccount=(EditText)findViewById(R.id.bind_ali_account);
		mName=(EditText)findViewById(R.id.bind_ali_name);
		// The account field's parent is the row that is hidden when type is 0.
		mLin=(LinearLayout)mAccount.getParent();
		
		TextView textView = (TextView) findViewById(R.id.bind_ali_web);
		TextView textView2 = (TextView) findViewById(R.id.bind_ali_commit);
		textView.setOnClickListener(this);
		textView2.setOnClickListener(this);
		
		ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
		// Keeps the button at 100/676 of the screen width minus 20dp. For example, a width of 720
		// with 20dp as 40px gives 100*680/676 ≈ 100.6, which is truncated to 100px.
		layoutParams.height = (int) (100.0f * (UserInfoUtil.getWidth()-ImageUtil.dip2px(this, 20.0f)) / 676f);
		textView2.setLayoutParams(layoutParams);
	}
	
	public void sendInfo(){
		account=mAccount.getText().toString();
		name=mName.getText().toString();
		if (type==1) {
			// Both fields must be non-empty to submit. Otherwise one toast is shown per missing
			// field, so two when both are empty.
			if (! StringUtil.isEmpty(account) && !StringUtil.isEmpty(name)) {
				showPd("正在发送...");
				accessServer(21);
			} else {
				if(StringUtil.isEmpty(account)){
					ToastUtil.show(this, "请输入您的支付宝账号");
				}
				if (StringUtil.isEmpty(name)) {
					ToastUtil.show(this, "请输入收款人姓名");
				}
			}	
		}
	}

}
