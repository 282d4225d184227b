/*
 * Submits a jifenbao withdrawal request. onCreate shows the account, payee name and balance passed
 * in the Intent, and the amount field accepts digits only. Tapping apply parses the entered amount
 * into money and calls accessServer(24), whose getResponse sends a JifenbaoRequest with that
 * amount to the subWithdrawJifenbao endpoint. onReceiveData opens UseSuccessActivity on success
 * and toasts any server message.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.JifenbaoRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.JifenbaoResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用集分宝页面
 */
public class UseJifenbaoActivity extends BaseActivity implements  View.OnClickListener,AccessServerInterface{
	private TextView mAccount;
	private TextView mName;
	private TextView mMoney;
	private TextView mUseMoney;
	private TextView mCommit;
	public String ali_account;
	public String name;
	/**
	 * Holds the balance from the Intent (0 if absent) until apply is tapped. After that it holds
	 * the entered amount, which is what the request sends.
	 */
	public int money;
	public List<String> mlist=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the rebate-cash layout; initviews rewrites its title text for jifenbao.
		setContentView(R.layout.activity_myrebatecash);
		setTitleAndBackListener("集分宝提现申请", this);
		initviews();
		
		ali_account=getIntent().getStringExtra("account");
		name=getIntent().getStringExtra("ali_name");
		money=getIntent().getIntExtra("jifenbao", 0);
		mAccount.setText(ali_account);
		mName.setText(name);
		mMoney.setText(money+"个");
		mlist.add(String.valueOf(money));
		// The list holds the balance and, when that is not a multiple of ten, the balance rounded
		// down to tens; e.g. 57 gives "57" and "50", while 60 gives only "60".
		if(money%10!=0){
			mlist.add(String.valueOf(money/10*10));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mlist);  
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	    mUseMoney.setVisibility(View.VISIBLE);
	}
	@Override
	public void accessServer(int type) {
		LoadDataTask task = new LoadDataTask();
		task.execute(type,this,this);
	}

	@Override
	public Object getResponse(int _type) {
		JifenbaoRequest request = null;
		Object result=null;
		switch (_type) {
		case 24:
			request = new JifenbaoRequest(money);
			result = mJsonFactory.getData("https://www.api-host.example/mobile/api.php?m=User&a=subWithdrawJifenbao", request, _type);
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		// Both checks run, so a response that is also a BaseResponse opens the success screen and
		// then shows its msg.
		if (response instanceof JifenbaoResponse) {
			startActivity(new Intent(UseJifenbaoActivity.this, UseSuccessActivity.class));
			this.onBackPressed();
		}
		if(response instanceof BaseResponse){
			BaseResponse res=(BaseResponse) response;
			if(StringUtil.isNotEmpty(res.msg)){
				ToastUtil.show(this, res.msg);
			}
		}
	}
	
	public void initviews(){
		
		mMoney=(TextView) findViewById(R.id.tv_myrebatecash_money);
		mUseMoney=(TextView) findViewById(R.id.tv_myrebatecash_amount);
		// Only the ten digit characters can be typed, so the amount has no sign or decimal point.
		// The field can still be empty, which onClick checks.
		mUseMoney.setKeyListener(new NumberKeyListener() {  
		    public int getInputType() {  
		        return InputType.TYPE_CLASS_PHONE;  
		    }  
		    @Override  
		    public char[] getAcceptedChars() {  
		        char[] numberChars = {'1','2','3','4','5','6','7','8','9','0'};  
		        return numberChars;  
		    }  
		});
		mAccount=(TextView) findViewById(R.id.alipay_account);
		mName=(TextView) findViewById(R.id.payee_name);
		mCommit=(TextView)findViewById( R.id.bt_applyfor);
		TextView title=(TextView) findViewById(R.id.tv_myrebatecash_title);
		title.setText("您目前可以使用的集分宝");
		
		mCommit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.bt_applyfor:
			// The dialog is shown before validation. The empty branch closes it, while on the
			// request path it stays open until onReceiveData or overTime closes it.
			showPd();
			if(StringUtil.isEmpty(mUseMoney.getText().toString())){
				closePd();
				ToastUtil.show(this, "请输入您要提取的现金数量！");
			}else{
				money=Integer.parseInt(mUseMoney.getText().toString());
				accessServer(24);
			}
			break;
		}
	}
	@Override
	public void overTime() {
		closePd();
	}
}
