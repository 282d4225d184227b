/*
 * Base for the app's screens. It supplies the JSON factory, database access, title bar helpers, a
 * progress dialog and a main-thread toast handler. onCreate registers for the app-wide "ExitApp"
 * broadcast and builds the progress dialog. Because of this, showPd and closePd work only after
 * super.onCreate has run.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.db.DBControllerImpl;
import com.dorratec.zuigeili.db.DataSourceManager;
import com.dorratec.zuigeili.json.JsonFactory;
import com.dorratec.zuigeili.ui.dialog.CustomProgressDialog;
import com.dorratec.zuigeili.util.MyLogger;

/**
 * 所有Activity需要继承此父类, 调取此类的所有方法
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so
	 * MyApplication.instance must already be set.
	 */
	public JsonFactory mJsonFactory = JsonFactory.getNewFactory(this);
	public DBControllerImpl mDbController = MyApplication.instance.getDbController();
	public DataSourceManager mDbSourceManager = MyApplication.instance.getDbSourceManager();
	private MyLogger logger = MyLogger.getLogger("BaseActivity");
	
	/**
	 * 监听此广播的Activity 会Finish
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// One "ExitApp" broadcast finishes every activity that has been created and not yet
			// destroyed, which closes the whole app.
			if (action.equals("ExitApp")) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟推送注册Activity生命周期
		PushAgent.getInstance(this).onAppStart();
		// 广播通知Activity关闭
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(broadcastReceiver, filter);
		// 获取加载进度条
		getProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; a subclass gets both only if it calls super.
		unregisterReceiver(broadcastReceiver);
	}

	protected RelativeLayout titleLayout;
	/**
	 * 返回按钮
	 */
	protected ImageView backImageView;
	/**
	 * 标题
	 */
	protected TextView titleTextView;
	protected CustomProgressDialog pd;

	/**
	 * 设置返回按钮点击事件
	 * 
	 * @param listener
	 *            点击事件监听器
	 */
	protected void setBackListener(View.OnClickListener listener) {
		backImageView = (ImageView) findViewById(R.id.title_back);
		if (backImageView != null) {
			backImageView.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题栏的标题和返回事件
	 * 
	 * @param title
	 *            标题
	 * @param backClickListener
	 *            返回按钮点击事件
	 */
	protected void setTitleAndBackListener(String title,
			View.OnClickListener backClickListener) {
		// Each view is optional: a layout without a title text or back button is left as it is
		// rather than failing.
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		backImageView = (ImageView) findViewById(R.id.title_back);
		titleTextView = (TextView) findViewById(R.id.title_text);
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
		if (backImageView != null) {
			backImageView.setOnClickListener(backClickListener);
		}
	}

	/**
	 * 按了物理返回按钮或者调了onBackPressed()方法以后，finish此activity
	 * 
	 */
	@Override
	public void onBackPressed() {
		// finish runs after the default back handling. The slide animation then replaces the
		// default transition.
		super.onBackPressed();
		finish();
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void getProgress() {
		pd = new CustomProgressDialog(this, R.style.MyDialog);
	}


	public void showPd() {
		pd.show(null);
	}

	public void showPd(String msg) {
		pd.show(msg);
	}

	public void closePd() {
		pd.dismiss();
	}


	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * The handler is created along with the activity on the main thread, so a message posted from
	 * any thread shows its toast there. obj must be non-null because its text is toasted.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Object obj = msg.obj;
			
			logger.d("---------> what: " + what);
			logger.d("---------> obj: " + obj);
			logger.d("---------->responseCode: " + mJsonFactory.getBaseResponse().getResponseCode());
			
			showToast(obj.toString());
		}
	};

	/**
	 * Lets background code report a message; obj becomes the toast text in mHandler.
	 */
	public void sendBackMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

}
