/*
 * Shows the account center: login and register entry points when no user is stored, or the
 * balance, jifenbao, avatar and links to sub-screens when one is. UserInfoUtil.getId() serves as
 * the login check, with 0 meaning signed out. onCreate requests a session check (id 30) once, and
 * onResume reloads profile data (id 5) each time the screen shows. Both requests go through
 * LoadDataTask, which calls getResponse to build the request and delivers the result to
 * onReceiveData. A session response with update_session 1 stores the new token, a profile response
 * updates the labels and stored user info, and any response carrying a msg is toasted.
 */
package com.dorratec.zuigeili.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyCenterRequest;
import com.dorratec.zuigeili.json.Request.UpdateTokenRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.MyCenterResponse;
import com.dorratec.zuigeili.json.response.UpdateTokenResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.NoticeDialog;
import com.dorratec.zuigeili.util.AsynImageLoader;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class MyCenterActivity extends BaseActivity implements View.OnClickListener,
		NoticeDialog.OnNoticeListener, AccessServerInterface {

	private TextView mExit;
	private TextView mName;
	private TextView mMoney;
	private TextView mJifenbao;
	private ImageView photo;
	/**
	 * Panel with the login and register links, shown only while signed out.
	 */
	private LinearLayout mAccountLin;
	/**
	 * Profile panel, shown only while signed in.
	 */
	private LinearLayout mInfoLin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center);
		setTitleAndBackListener("个人中心", this);

		initviews();

		// The session check runs once per creation and only for a stored user.
		if (UserInfoUtil.getId() != 0) {
			accessServer(30);
		}

	}

	@Override
	public void accessServer(int what) {
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute(what, this, this);
	}

	public void getExitDialog() {

		// Confirming clears the stored user and leaves the screen; cancelling does nothing.
		NoticeDialog dialog = new NoticeDialog(MyCenterActivity.this,
				R.style.MyDialog, "提示", "是否注销该账号？",
				new NoticeDialog.OnNoticeListener() {

					@Override
					public void back(boolean confirmed) {
						if (confirmed) {
							UserInfoUtil.cleanUser();
							MyCenterActivity.this.onBackPressed();
						}
					}
				}, 2);
		dialog.show();
	}

	@Override
	public Object getResponse(int what) {

		Object rtnObj = null;

		switch (what) {

		// Profile request; ids other than 5 and 30 return null.
		case 5:

			MyCenterRequest request = new MyCenterRequest();
			rtnObj = mJsonFactory.getData("https://www.mall.example/mobile/api.php?m=User&a=getBaseInfo", request,
					5);

			break;
			
		case 30:
			
			UpdateTokenRequest updateTokenRequest = new UpdateTokenRequest();
			rtnObj = mJsonFactory.getData("https://www.mall.example/mobile/api.php?m=Passport&a=checkSessionExpired", updateTokenRequest, 30);
			
			break;
			
		}

		return rtnObj;
	}

	@Override
	public void onReceiveData(Object obj) {
		if (obj instanceof MyCenterResponse) {

			MyCenterResponse response = (MyCenterResponse) obj;
			mMoney.setText(response.money + "元   ");
			// The (int) cast drops any fraction, so 12.7 shows as 12; this text, unit included, is
			// what gets handed to MyAliActivity.
			mJifenbao.setText(((int) response.jifenbao) + "个   ");
			
			// Stores the server's photo and name so that setPhoto shows them on the next resume.
			UserInfoUtil.updateUser(response.photo, response.username);
		}
		
		if (obj instanceof UpdateTokenResponse ) {
			UpdateTokenResponse response = (UpdateTokenResponse) obj;
			
			if (response.update_session == 1) {
				UserInfoUtil.saveUser(response.session_token, response.avatar);
			}
		}

		// Checked separately from the branches above, so a response of either type that is also a
		// BaseResponse shows its msg as well.
		if (obj instanceof BaseResponse) {
			BaseResponse response = (BaseResponse) obj;
			if (StringUtil.isNotEmpty(response.msg)) {
				ToastUtil.show(MyCenterActivity.this, response.msg);
			}
		}
	}

	/**
	 * Confirmation dialog: confirm clears the stored user and goes back, and cancel just closes
	 * the dialog.
	 */
	public void getDialog(String message) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(message);
		b.setTitle("提示");
		b.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				UserInfoUtil.cleanUser();
				MyCenterActivity.this.onBackPressed();
			}
		});

		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		b.create().show();
	}

	public void initviews() {

		ImageView more = (ImageView) findViewById(R.id.title_more);
		more.setImageResource(R.drawable.more_config);
		// Padding is in pixels on all four sides.
		more.setPadding(20, 20, 20, 20);
		more.setVisibility(View.VISIBLE);

		mExit = (TextView) findViewById(R.id.my_center_exit);

		mName = (TextView) findViewById(R.id.my_center_name);

		mMoney = (TextView) findViewById(R.id.my_center_money);

		mJifenbao = (TextView) findViewById(R.id.my_center_jifenbao);

		photo = (ImageView) findViewById(R.id.my_center_photo);
		mAccountLin = (LinearLayout) findViewById(R.id.my_center_account);
		mInfoLin = (LinearLayout) findViewById(R.id.my_center_info);

		more.setOnClickListener(this);
		findViewById(R.id.my_center_ali).setOnClickListener(this);
		findViewById(R.id.my_center_exchange).setOnClickListener(this);
		findViewById(R.id.my_center_history).setOnClickListener(this);
		findViewById(R.id.my_center_order).setOnClickListener(this);
		findViewById(R.id.my_center_profit).setOnClickListener(this);
		findViewById(R.id.my_center_setting).setOnClickListener(this);
		findViewById(R.id.my_center_account_login).setOnClickListener(this);
		findViewById(R.id.my_center_account_register).setOnClickListener(this);
		mExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back, login and register work without a signed-in user; every other id below is reached
		// only when getId() is non-zero.
		if (v.getId() == R.id.title_back) {
			onBackPressed();
			return;
		} else if (v.getId() == R.id.my_center_account_login) {
			startActivity(new Intent(this, LoginActivity.class));

			return;
		} else if (v.getId() == R.id.my_center_account_register) {
			startActivity(new Intent(this, RegisterActivity.class));
			return;
		}

		// A signed-out tap on any other view opens the login screen instead.
		if (UserInfoUtil.getId() == 0) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		switch (v.getId()) {
		case R.id.my_center_profit:
			Intent profitIntent = new Intent(MyCenterActivity.this, MyProfitAcitivity.class);
			// Passes the label text as shown, including the 元 unit and the trailing spaces.
			profitIntent.putExtra("money", mMoney.getText().toString());
			startActivity(profitIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

			break;
		case R.id.my_center_ali:
			Intent intent = new Intent(MyCenterActivity.this,
					MyAliActivity.class);
			// Passes the label text, such as "12个   "; MyAliActivity shows it until its first
			// history page arrives.
			intent.putExtra("jifenbao",mJifenbao.getText().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.my_center_order:
			startActivity(new Intent(MyCenterActivity.this,
					MyOrderActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.my_center_history:

			startActivity(new Intent(MyCenterActivity.this,
					MyHistoryActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.my_center_exchange:

			startActivity(new Intent(MyCenterActivity.this,
					MyExchangeActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

			break;
		case R.id.my_center_setting:

			startActivity(new Intent(MyCenterActivity.this,
					MySettingActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;

		case R.id.my_center_exit:

			getExitDialog();
			break;

		case R.id.title_more:

			startActivity(new Intent(MyCenterActivity.this, MoreActivity.class));

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-checks login, so returning from login or logout swaps the panels and
		// reloads the profile.
		if (UserInfoUtil.getId() != 0) {
			mAccountLin.setVisibility(View.GONE);
			mInfoLin.setVisibility(View.VISIBLE);
			mExit.setVisibility(View.VISIBLE);
			setPhoto();
			accessServer(5);
		} else {
			mInfoLin.setVisibility(View.GONE);
			mAccountLin.setVisibility(View.VISIBLE);
			mExit.setVisibility(View.GONE);
		}

	}

	@Override
	public void overTime() {

	}

	/**
	 * Loads the stored avatar asynchronously with img_my_icon as the placeholder, and shows the
	 * stored account name.
	 */
	private void setPhoto() {
		(new AsynImageLoader()).showImageAsyn(photo, UserInfoUtil.getImg(),
				R.drawable.img_my_icon);

		mName.setText(UserInfoUtil.getAccount());
	}

	// make sure exit
	@Override
	public void back(boolean confirmed) {
		// Same effect as the anonymous listener in getExitDialog: confirming clears the user and
		// goes back.
		if (confirmed) {
			UserInfoUtil.cleanUser();
			this.onBackPressed();
		}
	}
}
