/*
 * Shows the user's invitations in a list, loaded once at creation with request key 12 and no
 * paging. Fetched records are appended to the list the adapter shows, and the title's back button
 * closes the screen.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MyInviteAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.InviteInfoRequest;
import com.dorratec.zuigeili.json.model.InviteInfoModel;
import com.dorratec.zuigeili.json.response.InviteInfoResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BaseActivity implements View.OnClickListener, AccessServerInterface{
	
	private ListView mListView;
	
	private MyInviteAdapter adapter;
	
	/**
	 * Shared with the adapter; responses are only appended, never cleared, so a repeated load adds
	 * to the existing rows.
	 */
	public List<InviteInfoModel> mList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite);
		setTitleAndBackListener("我的邀请", this);
		
		mListView = (ListView) findViewById(R.id.my_invite_list);
		mList = new ArrayList<InviteInfoModel>();
		adapter = new MyInviteAdapter(this,mList);
		mListView.setAdapter(adapter);
		
		showPd();
		accessServer(12);
	}
	
	@Override
	public void accessServer(int requestKey) {
		LoadDataTask mTask = new LoadDataTask();
		Object[] params = new Object[] { requestKey, this, this };
		mTask.execute(params);
	}

	@Override
	public Object getResponse(int requestKey) {
		Object res = null;
		switch (requestKey) {
		case 12:
			// The request takes no page or type, so one call fetches the whole list.
			InviteInfoRequest request = new InviteInfoRequest();
			res = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=User&a=getInviteList", request, 12);
			break;
		}
		return res;
	}

	@Override
	public void onReceiveData(Object data) {
		closePd();
		if(data instanceof InviteInfoResponse){
			InviteInfoResponse response = (InviteInfoResponse) data;
			// A null list changes nothing; an empty list refreshes the view and shows the no-data
			// toast.
			if(response.list != null){
			mList.addAll(response.list);
			adapter.notifyDataSetChanged();
			if(response.list == null || response.list.size() == 0){
				ToastUtil.show(this, "没有数据了");
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		// Applies the slide-out transition before the usual pause handling.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}

	@Override
	public void overTime() {
		// A timeout only hides the progress dialog; no retry is made.
		closePd();
	}
}
