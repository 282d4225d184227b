/*
 * Settings screen with toggles for the pull sound and push notifications, cache cleaning, an
 * update check, and links to the feedback and about screens. Both toggles persist their state
 * through UserInfoUtil flags, using 1 for on and 2 for off. The notification toggle saves its
 * flag, adds or deletes a push tag on a background task, and sends the new status to the server as
 * request 38. accessServer runs LoadDataTask. getResponse builds the request for each type, and
 * onReceiveData shows the outcome.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.IsUpdateRequest;
import com.dorratec.zuigeili.json.Request.NotifySwitchRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.IsUpdateResponse;
import com.dorratec.zuigeili.json.response.NotifySwitchResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.NoticeDialog;
import com.dorratec.zuigeili.ui.view.ToggleButton;
import com.dorratec.zuigeili.util.DataCleanManager;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

@SuppressLint("NewApi")
public class MoreActivity extends BaseActivity implements View.OnClickListener,  AccessServerInterface{

	private ToggleButton music_btn,notify_btn;
	private ProgressDialog pd;
	/**
	 * version is read just before each update check; download holds the URL from the last update
	 * response and is opened when the dialog is confirmed.
	 */
	private String version, download;
	private PushAgent mPushAgent;
	/**
	 * status is the value sent with request 38, 1 for on and 0 for off, and must be set before
	 * accessServer runs.
	 */
	private int status;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setTitleAndBackListener("更多", this);
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_assess).setOnClickListener(this);
		findViewById(R.id.more_clean).setOnClickListener(this);
		findViewById(R.id.more_feedback).setOnClickListener(this);
		findViewById(R.id.more_update).setOnClickListener(this);
			
		 music_btn=(ToggleButton)findViewById(R.id.music_btn);
			// Flag 1 shows the toggle on; any other stored value shows it off.
			if(UserInfoUtil.getMusicFlag()==1){
				music_btn.setToggleOn();
			}else{
				music_btn.setToggleOff();
			}
			music_btn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
				@Override
				public void onToggle(boolean b) {
					if(b){
						UserInfoUtil.saveMusicFlag(1);
					}else{
						UserInfoUtil.saveMusicFlag(2);
					}
				}
			});
			
			//notify
			mPushAgent = PushAgent.getInstance(getApplicationContext());
			notify_btn=(ToggleButton)findViewById(R.id.notify_btn);
			if(UserInfoUtil.getNotifyFlag()==1){
				notify_btn.setToggleOn();
			}else{
				notify_btn.setToggleOff();
			}
			notify_btn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
				@Override
				public void onToggle(boolean b) {
					if(b){
						UserInfoUtil.saveNotifyFlag(1);
						status = 1;
						new AddTagTask("notify_on").execute();
					}else{
						UserInfoUtil.saveNotifyFlag(2);
						status = 0;
						new DelTagTask("notify_on").execute();
					}
					// The request runs in both directions after status is set, so the server
					// receives the new state.
					accessServer(38);
				}
			});
		
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在检测...");
	}

	@Override
	public void accessServer(int type) {
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute(type, this, this);
	}

	@Override
	public Object getResponse(int type) {
		Object response = null;
		switch (type) {
		case 3:
			IsUpdateRequest reqUpate = new IsUpdateRequest(version);
			response = mJsonFactory.getData("http://www.update.example/service/api.php?m=More&a=checkUpgrade", reqUpate, type);
			break;
		case 38:
			NotifySwitchRequest notifyReq = new NotifySwitchRequest(status);
			response = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=More&a=filterOrderNotify", notifyReq, type);
			break;
		default:
			break;
		}
		return response;
	}

	@Override
	public void onReceiveData(Object result) {
		closePd();
		if(result instanceof IsUpdateResponse){
			IsUpdateResponse res = (IsUpdateResponse) result;
			download = res.download;
			// An expired version takes precedence and uses dialog flag 3. Otherwise a new version
			// is offered only when a download URL is present and the stored update value is 0.
			if ("expired".equals(res.version)){
				getUpdateDialog("版本已到期，请续费！\n推荐给您安装示例商城APP,更快捷,更方便！网购省钱没得比！",3);
			} else {
				if (StringUtil.isNotEmpty(download) && UserInfoUtil.getUpdate() == 0) {
					getUpdateDialog("发现新版，是否更新到新版本?",1);
				} else {
					ToastUtil.show(this, "版本为最新版本！");
				}
			}
		}
		if(result instanceof NotifySwitchResponse){
			
		}
		// A non-empty msg is shown for any BaseResponse, including after the update handling
		// above.
		if(result instanceof BaseResponse){
			BaseResponse res = (BaseResponse) result;
			String msg = res.msg;
			if (StringUtil.isNotEmpty(msg)) {
				ToastUtil.show(this, msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_clean:
			// 清除缓存
			DataCleanManager.cleanInternalCache(this);
			getCleanDialog();
			break;
		case R.id.more_update:
			// The installed version is read on each tap so the request carries it.
			version = SystemUtil.getVersion(this);
			showPd("正在检测...");
			accessServer(3);
			break;
		case R.id.more_feedback:
			Intent intent = new Intent(this,ProblemActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			break;
		case R.id.more_about:
			Intent intentA = new Intent(this,AboutUsActivity.class);
			startActivity(intentA);
			overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			break;

		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void overTime() {
		closePd();
	}
	
	//清除缓存
	public void getCleanDialog() {
		NoticeDialog mNoticeDialog = new NoticeDialog(this, R.style.MyDialog, "提示", "缓存清理成功", new NoticeDialog.OnNoticeListener() {
			@Override
			public void back(boolean is) {
			}
		});
		mNoticeDialog.show();
	}
	
	//检测更新,确认更新
	public void getUpdateDialog(String message,final int flag) {
		NoticeDialog mNoticeDialog = new NoticeDialog(this, R.style.MyDialog, "提示", message, new NoticeDialog.OnNoticeListener() {
			@Override
			public void back(boolean is) {
				if (is) {
					// Confirming opens the download URL with whatever app handles ACTION_VIEW for
					// it.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download));
					startActivity(intent);
				}
			}
		},flag);
		mNoticeDialog.show();
	}
	
	/**
	 * Adds the tag away from the UI thread; any exception is caught and turns the result into
	 * "Fail".
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		
        String tagString;
        public AddTagTask(String string) {
        	tagString = string;
        }
		
		@Override
		protected String doInBackground(Void... params) {
			String result;
			try {
			TagManager.Result res = mPushAgent.getTagManager().add(tagString);
			result = res.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "Fail";
			}
			return result;
		}
	};
	
	/**
	 * Deletes the tag away from the UI thread, catching failures in the same way as AddTagTask.
	 */
	class DelTagTask extends AsyncTask<Void, Void, String> {
		
        String tagString;
        public DelTagTask(String string) {
        	tagString = string;
        }
		
		@Override
		protected String doInBackground(Void... params) {
			String result;
			try {
			TagManager.Result res = mPushAgent.getTagManager().delete(tagString);
			result = res.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "Fail";
			}
			return result;
		}
	};
}
