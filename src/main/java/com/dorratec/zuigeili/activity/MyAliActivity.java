/*
 * Shows the user's jifenbao balance, the frozen amount and a paged history list, and starts the
 * withdrawal flow. Requests go out through accessServer, which hands the request id to
 * LoadDataTask. getResponse builds the matching request for id 14 (a history page) or id 18
 * (security settings), and the parsed result comes back in onReceiveData. The shared page field
 * decides whether a history result replaces the list (page 1) or is appended to it; onResume and
 * header refresh reset it to 1, and footer refresh increments it. A settings result either opens
 * UseJifenbaoActivity with the account and a numeric balance, or sends the user to
 * MySettingActivity.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MyAliAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyJifenbaoRequest;
import com.dorratec.zuigeili.json.Request.MySettingRequest;
import com.dorratec.zuigeili.json.model.MyJifenbaoModel;
import com.dorratec.zuigeili.json.response.MyJifenbaoResponse;
import com.dorratec.zuigeili.json.response.MySettingResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAliActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private TextView mjifenbao, mWaitJifenbao, mState;
	/**
	 * Balance text: it starts as the caller's extra, is replaced by the server value on each
	 * first-page load, and is parsed for digits when withdrawing.
	 */
	private String jifenbao;
	private PullToRefreshView pullToView;
	private ListView mListView;
	private MyAliAdapter adapter;
	public List<MyJifenbaoModel> mList;
	/**
	 * One-based history page number sent with request 14.
	 */
	public int page = 1;
	public String mobile, ali_code, ali_name;
	public int is_validate_account, is_validate_mobile, alipay_need_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ali);
		setTitleAndBackListener("我的集分宝", this);

		initview();

		Intent intent = getIntent();
		jifenbao = intent.getStringExtra("jifenbao");
		mjifenbao.setText(jifenbao);

		// mList is created in initview, so initview must run before the adapter is built with it;
		// onReceiveData later fills mList in place and notifies the adapter.
		adapter = new MyAliAdapter(this, mList);

		mListView.setAdapter(adapter);
		showPd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.bt_mytotal:
		// Both buttons fetch the security settings first; the next screen opens only once that
		// response arrives in onReceiveData.
		case R.id.bt_applyfor:
			showPd();
			accessServer(18);
			break;
		default:
			break;
		}
	}

	private void initview() {
		mjifenbao = (TextView) findViewById(R.id.mytotal_number);
		mWaitJifenbao = (TextView) findViewById(R.id.my_waitpayprofit);
		mState = (TextView) findViewById(R.id.my_ali_list_state);
		mListView = (ListView) findViewById(R.id.lv_myjifenbao);
		((Button) findViewById(R.id.bt_mytotal)).setOnClickListener(this);

		pullToView = (PullToRefreshView) findViewById(R.id.my_ali_la);
		pullToView.setOnFooterRefreshListener(this);
		pullToView.setOnHeaderRefreshListener(this);

		mList = new ArrayList<MyJifenbaoModel>();
	}

	@Override
	public void accessServer(int what) {
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute(what, this, this);
	}

	@Override
	public Object getResponse(int what) {
		Object object = null;

		switch (what) {
		// History page request carrying the current page; any id other than 14 or 18 returns null.
		case 14: {
			MyJifenbaoRequest myJifenbaoRequest = new MyJifenbaoRequest(
					page);
			object = mJsonFactory.getData("https://www.mall.example/mobile/api.php?m=User&a=getJfbList",
					myJifenbaoRequest, 14);
		}
			break;
		case 18: {
			MySettingRequest mySettingRequest = new MySettingRequest();
			object = mJsonFactory.getData("https://www.mall.example/mobile/api.php?m=User&a=getSecurityInfo",
					mySettingRequest, 18);
		}
			break;
		}

		return object;
	}

	@Override
	public void onReceiveData(Object obj) {
		closePd();

		if (obj instanceof MyJifenbaoResponse) {
			MyJifenbaoResponse myJifenbaoResponse = (MyJifenbaoResponse) obj;

			// Page 1 replaces the list; later pages append to it.
			if (page == 1) {
				mList.clear();
			}
			if (myJifenbaoResponse.list != null) {
				mList.addAll(myJifenbaoResponse.list);
			}
			adapter.notifyDataSetChanged();
			if (myJifenbaoResponse.list == null
					|| myJifenbaoResponse.list.size() == 0) {
				// An empty first page gets no toast; the empty-state label below covers that case
				// instead.
				if (page > 1) {
					ToastUtil.show(this, "没有数据了");
				}
			}
			if (page == 1) {
				jifenbao = myJifenbaoResponse.jifenbao + "";
				mjifenbao.setText(jifenbao + "个");
				mWaitJifenbao.setText(myJifenbaoResponse.frozen_jifenbao + "个");
			}
			
			adapter.setListViewHeightBasedOnChildren(mListView);

			if (page == 1) {
				if (mList == null || mList.size() == 0) {
					mState.setText("您的集分宝暂无数据");
				} else {
					mState.setText("");
				}
			}
		}

		if (obj instanceof MySettingResponse) {
			MySettingResponse mySettingResponse = (MySettingResponse) obj;

			// Defaults to an empty JSON object, so when alipay_need_code is not 1, optString reads
			// both card_id and real_name as empty strings.
			String aliInfo = "{}";
			mobile = mySettingResponse.mobile;
			is_validate_account = mySettingResponse.is_validate_account;
			is_validate_mobile = mySettingResponse.is_validate_mobile;
			alipay_need_code = mySettingResponse.alipay_need_code;
			if (alipay_need_code == 1) {
				aliInfo = mySettingResponse.alipay.toString();
			}

			try {
				JSONObject jsonObject = new JSONObject(aliInfo);
				ali_code = jsonObject.optString("card_id");
				ali_name = jsonObject.optString("real_name");

				if (is_validate_account == 1) {
					
					Intent intent = new Intent(MyAliActivity.this, UseJifenbaoActivity.class);
					intent.putExtra("account", ali_code);
					intent.putExtra("ali_name", ali_name);
					// Keeps only the digits of the balance text, so "120个" becomes "120" and then
					// 120.
					intent.putExtra("jifenbao", Integer.parseInt(Pattern.compile("[^0-9]").matcher(jifenbao).replaceAll("").trim()));
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				} else {
					Intent intent = new Intent(MyAliActivity.this, MySettingActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					ToastUtil.show(MyAliActivity.this, "亲，请您先设置收款支付宝后再提现！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay the next page is requested; onFooterRefreshComplete is called
		// straight after accessServer, in the same delayed run.
		pullToView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				accessServer(14);
				pullToView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				accessServer(14);
				showPd();
				// Takes the last 8 characters of the system time string, so a string ending in
				// "09:15:30" shows as "09:15:30".
				String time = SystemUtil.getSystermTime().toString();
				pullToView.onHeaderRefreshComplete("今天  "
						+ time.substring(time.length() - 8, time.length()));
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads history from page 1 each time the screen returns, and that first-page result
		// also refreshes the balance labels.
		page = 1;
		accessServer(14);
	}

	@Override
	public void overTime() {
		closePd();
	}
}
