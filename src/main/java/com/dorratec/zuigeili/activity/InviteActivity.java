/*
 * Shows how many people the user has invited and lets the user share an invite link. onCreate
 * shows a progress dialog and starts a background load with request code 11. getResponse builds
 * the invite-info request, and onReceiveData either fills the count or toasts the server message.
 * Both onReceiveData and overTime close the progress dialog, so the dialog is dismissed however
 * the load ends.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyInviteRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.MyInviteResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.ShareDialog;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

/**
 * 邀请好友: 已邀请人数, 分享邀请链接
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface {

	/**
	 * Filled only from a MyInviteResponse; if the load fails or times out, it keeps the layout's
	 * text.
	 */
	private TextView mCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		setTitleAndBackListener("邀请好友", this);
		mCount = (TextView) findViewById(R.id.invite_count);
		findViewById(R.id.invite_history).setOnClickListener(this);
		findViewById(R.id.invite_bg_next).setOnClickListener(this);
		showPd();
		accessServer(11);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_history:
			startActivity(new Intent(this, MyInviteActivity.class));
			overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			break;
		case R.id.invite_bg_next:
			// The link is SHARE_URL with the current user id appended, so each user shares a
			// personal link.
			final String link = AppConst.SHARE_URL + UserInfoUtil.getId();
			new ShareDialog(this, R.style.MyDialog, new ShareDialog.OnShareListener() {
				@Override
				public void back(int way) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_share) + link);
					startActivity(Intent.createChooser(intent, getString(R.string.invite_share)));
				}
			}, getString(R.string.app_name), link).showDialog(0, 0);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void accessServer(int request) {
		LoadDataTask task = new LoadDataTask();
		// The task receives the request code and this activity twice, in one Object array.
		task.execute(new Object[] { request, this, this });
	}

	@Override
	public Object getResponse(int request) {
		// The request argument is not read, so any code fetches the invite info with a fresh
		// MyInviteRequest tagged 11.
		return mJsonFactory.getData("http://api.shop.example/mobile/api.php?m=User&a=getInviteInfo",
				new MyInviteRequest(), 11);
	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		if (response instanceof MyInviteResponse) {
			mCount.setText(String.valueOf(((MyInviteResponse) response).num));
		} else if (response instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) response;
			if (StringUtil.isNotEmpty(baseResponse.msg)) {
				ToastUtil.show(this, baseResponse.msg);
			}
		}
	}

	@Override
	public void overTime() {
		closePd();
	}
}
