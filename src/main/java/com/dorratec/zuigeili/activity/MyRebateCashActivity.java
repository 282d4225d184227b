/*
 * Lets the user submit a rebate withdrawal to the Alipay account passed in by the profit screen.
 * onCreate shows the account, the payee name and the available balance from the intent extras. The
 * submit button reads a whole-number amount, stores it in money and sends request 23, and
 * getResponse builds a RebateCashRequest from that field. A RabateCashResponse opens the success
 * screen and then calls onBackPressed.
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
import com.dorratec.zuigeili.json.Request.RebateCashRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.RabateCashResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRebateCashActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface {
	private TextView mMoney, mAccount, mName,mCommit;
	private TextView  mUseMoney;//金额
	public String ali_account,name;
	/**
	 * Holds the balance from the intent at first; on submit it is overwritten by the typed amount,
	 * which is what request 23 sends.
	 */
	public float money;
	/**
	 * The full balance, plus the balance without its fractional part when it has one.
	 */
	public List<String> mlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrebatecash);
		setTitleAndBackListener("返利提现申请", this);
		initviews();
		ali_account = getIntent().getStringExtra("account");
		name = getIntent().getStringExtra("ali_name");
		// Defaults to 0 when the extra is missing.
		money = getIntent().getFloatExtra("money", 0);
		mAccount.setText(ali_account);
		mName.setText(name);
		mMoney.setText(money + "元");
		mlist.add(String.valueOf(money));
		// Cents part of the balance: 12.5 gives (int) 1250 % 100 = 50, so 12.0 is added as a
		// second entry; a whole 12.0 gives 0 and adds nothing.
		int isinteger = (int) (money * 100) % 100;
		if (isinteger == 0) {
		} else {
			mlist.add(String.valueOf(money - ((float) isinteger) / 100));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mlist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mUseMoney.setVisibility(View.VISIBLE);
	}

	@Override
	public void accessServer(int id) {

		LoadDataTask rebatetask = new LoadDataTask();
		Object[] datas = new Object[] { id, MyRebateCashActivity.this,
				MyRebateCashActivity.this };
		rebatetask.execute(datas);
	}

	@Override
	public Object getResponse(int id) {
		Object odata = null;
		switch (id) {

		case 23:
			// Uses the money field that onClick set from the input just before sending.
			RebateCashRequest rebateCashRequest = new RebateCashRequest(money);
			odata = mJsonFactory
					.getData("https://www.shop.example/mobile/api.php?&m=User&a=subWithdrawRebate",
							rebateCashRequest, 23);
		default:
			break;
		}
		return odata;
	}

	@Override
	public void onReceiveData(Object odata) {
		closePd();
		// The two checks are independent, so a response matching both types opens the success
		// screen and also shows its message.
		if (odata instanceof RabateCashResponse) {
			startActivity(new Intent(this, UseSuccessActivity.class));
			onBackPressed();
		}
		if (odata instanceof BaseResponse) {
			BaseResponse mresponse = (BaseResponse) odata;
			// The server message is shown only when it is non-empty.
			if (StringUtil.isNotEmpty(mresponse.msg)) {
				ToastUtil.show(this, mresponse.msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.bt_applyfor:
			showPd();
			// The dialog was just shown, so it is closed again when the input is empty.
			if (StringUtil.isEmpty(mUseMoney.getText().toString())) {
				closePd();
				ToastUtil.show(this, "请输入您要提取的现金金额！");

			} else {
				// The key listener limits input to digits, so the text is parsed as an int and
				// widened into the float field.
				money = Integer.parseInt(mUseMoney.getText().toString());
				accessServer(23);
			}

			break;
		default:
			break;
		}
	}

	public void initviews() {
		mMoney = (TextView) findViewById(R.id.tv_myrebatecash_money);
		mUseMoney = (TextView) findViewById(R.id.tv_myrebatecash_amount);
		// Accepts only the characters 0–9 and asks for a phone-type keypad.
		mUseMoney.setKeyListener(new NumberKeyListener() {
			
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
			
			@Override
			public char[] getAcceptedChars() {
	
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8',
						'9', '0' };
				return numberChars;
			}
		});
		mAccount = (TextView) findViewById(R.id.alipay_account);
		mName = (TextView) findViewById(R.id.payee_name);
		mCommit=(TextView)findViewById(R.id.bt_applyfor);
		mCommit.setOnClickListener(this);
	}

	@Override
	public void overTime() {
	}
}
