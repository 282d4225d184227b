/*
 * Shows the user's usable rebate balance, the frozen amount and a paged list of rebate records,
 * and starts a withdrawal. Request 13 loads one page of records together with both balances.
 * Request 18, sent from the withdraw button, fetches security info and opens either the cash
 * screen or the settings screen. onResume resets page to 1 and sends request 13, so the list loads
 * on first show and reloads each time the screen returns to the front; the pull handlers load
 * further pages.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MyProfitAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyMoneyRequest;
import com.dorratec.zuigeili.json.Request.MySettingRequest;
import com.dorratec.zuigeili.json.model.MyMoneyModel;
import com.dorratec.zuigeili.json.response.MyMoneyResponse;
import com.dorratec.zuigeili.json.response.MySettingResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfitAcitivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

	private Button applyforcash;
	private MyProfitAdapter adapter;
	private ListView mListView;
	public List<MyMoneyModel> mList;
	public int page = 1;
	/**
	 * ali_money is the usable balance from the last request-13 response and is passed to the cash
	 * screen; it stays 0 until a response arrives.
	 */
	public float ali_money, wait_money;
   	private TextView mMoney, mWait, mState;
    private PullToRefreshView la;
	public String mobile;
	public int is_validate_account;
	public int is_validate_mobile;
	public String ali_name;
	public String ali_code;
   	/**
   	 * 1 means the security response carries an alipay object to parse for the account number and
   	 * name.
   	 */
   	public int alipay_need_code;
	/**
	 * Balance passed in by the caller, shown only until the first response replaces it.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profit);
		setTitleAndBackListener("我的返利", this);
		initview();
		money = getIntent().getStringExtra("money");
		mMoney.setText(money);
		adapter = new MyProfitAdapter(this, mList);
		mListView.setAdapter(adapter);
		// No request is sent here; onResume runs after onCreate and sends the first one.
		showPd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.my_applyforcash:
			showPd();
			accessServer(18);
			break;
		default:
			break;
		}

	}

	@Override
	public void accessServer(int id) {
		LoadDataTask reBatetask = new LoadDataTask();
		Object[] datas = new Object[] { id, this, this };
		reBatetask.execute(datas);

	}

	@Override
	public Object getResponse(int id) {
		Object odata = null;
		switch (id) {
		case 13:
			MyMoneyRequest mreq = new MyMoneyRequest(page);
			odata = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=User&a=getRebateList",
					mreq, 13);
			break;
		// Security info request, sent when the withdraw button is pressed.
		case 18:
			MySettingRequest msreq = new MySettingRequest();
			odata = mJsonFactory.getData("https://www.shop.example/mobile/api.php?m=User&a=getSecurityInfo",
					msreq, 18);
		default:
			break;
		}
		return odata;
	}

	@Override
	public void onReceiveData(Object odata) {
		closePd();
		if (odata instanceof MyMoneyResponse) {
			MyMoneyResponse mresponse = (MyMoneyResponse) odata;
			// Same page-1 rule as the order list: a first page replaces the records, and later
			// pages append.
			if (page == 1) {
				mList.clear();
			}
			ali_money = mresponse.money;
			wait_money = mresponse.frozen_money;
			if (mresponse.list != null) {
				mList.addAll(mresponse.list);
			}
			adapter.notifyDataSetChanged();
			if ((mresponse.list == null || mresponse.list.size() == 0)
					&& page > 1) {
				ToastUtil.show(this, "没有数据了");
			}
			// Both balance labels are rewritten from this response with a 元 suffix, replacing the
			// passed-in text.
			mMoney.setText(ali_money + "元");
			mWait.setText(wait_money + "元");
			adapter.setListViewHeightBasedOnChildren(mListView);
			if (page == 1) {
				if (mList == null || mList.size() == 0) {

					mState.setText("您的返利暂无数据");
				} else {
					mState.setText("");
				}
			}
		}
		// A separate check, so one callback handles both response types.
		if (odata instanceof MySettingResponse) {
			// Stays "{}" unless alipay_need_code is 1, in which case optString below yields empty
			// strings for the account number and name.
			String aliString = "{}";
			MySettingResponse mresponse = (MySettingResponse) odata;
			mobile = mresponse.mobile;
			is_validate_account = mresponse.is_validate_account;
			is_validate_mobile = mresponse.is_validate_mobile;
			alipay_need_code = mresponse.alipay_need_code;
			if (alipay_need_code == 1) {
				aliString = mresponse.alipay.toString();
			} 
			
			try {
				JSONObject oj = new JSONObject(aliString);
				// optString returns an empty string for a missing key instead of throwing.
				ali_code = oj.optString("card_id");
				ali_name =  oj.optString("real_name");
				// A validated account (1) opens the cash screen with the account number, the name
				// and the last loaded balance; any other value opens settings with a prompt.
				if (is_validate_account == 1) {
					Intent intent = new Intent(this, MyRebateCashActivity.class);
					intent.putExtra("account", ali_code);
					intent.putExtra("ali_name", ali_name);
					// ali_money is a float, so this is a float extra, which the cash screen reads
					// with getFloatExtra.
					intent.putExtra("money", ali_money);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				} else {
				Intent intent1 = new Intent(this,MySettingActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				ToastUtil.show(this, "亲，请您先设置收款支付宝后再提现！");
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void initview() {
		mMoney = (TextView) findViewById(R.id.my_useprofit);
		mWait = (TextView) findViewById(R.id.my_waitpayprofit);
		mState = (TextView) findViewById(R.id.my_profit_list_state);
		applyforcash = (Button) findViewById(R.id.my_applyforcash);
		applyforcash.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_myrebate);
		la = (PullToRefreshView) findViewById(R.id.my_profit_la);
		la.setOnFooterRefreshListener(this);
		la.setOnHeaderRefreshListener(this);
		mList = new ArrayList<MyMoneyModel>();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After one second this loads the next page; the footer completes right after the request
		// starts.
		la.postDelayed(new Runnable() {
			public void run() {
				page++;
				accessServer(13);
				la.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		la.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				accessServer(13);
				showPd();
				String tid = SystemUtil.getSystermTime().toString();
				la.onHeaderRefreshComplete("今天  "
						+ tid.substring(tid.length() - 8, tid.length()));
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the screen comes back.
		page = 1;
		accessServer(13);
	}

	@Override
	public void overTime() {
		closePd();

	}

}
