/*
 * Shows a paged grid of timed sale items from the server, with pull-to-refresh, a scroll-to-top
 * button, a countdown label that ticks every second, and per-item reminder alarms. accessServer
 * hands a request type and this activity to LoadDataTask. getResponse builds the request for that
 * type, onReceiveData handles the result, and overTime handles a timeout. page and is_load are
 * shared between the adapter's scroll callback, which advances page and clears is_load, and the
 * response handlers, which set is_load again or roll page back when a later page fails. Each
 * response resets the countdown fields, and the timer task decrements them.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MiaoshaAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MiaoshaRequest;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.MiaoshaResponse;
import com.dorratec.zuigeili.receiver.NotifyReceiver;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.CustomProgressDialog;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MiaoshaActivity extends BaseActivity implements View.OnClickListener, AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private GridView mGridView;
	private PullToRefreshView la;
	private ImageView top;

	private int music;
	private SoundPool soundPool;
	
	public List<HomeModel> mList;
	private MiaoshaAdapter adapter;

	private CustomProgressDialog pd;
	private TextView miaosha_time, miaosha_time_desc, miaosha_countdown_time;
	/**
	 * page is the 1-based page sent with each request; page 1 replaces the list and later pages
	 * append to it.
	 */
	public int category, page=1, big_category, order_type, network;
	public boolean is_down;

	/**
	 * is_load is true when no next-page load is pending; back() only requests more while it is
	 * true, so repeated scroll callbacks cannot stack duplicate requests.
	 */
	private boolean is_load;
	private int index, currHour=0,currIndex=0, currMinute=0, currSeconds=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miaosha);
		String title = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("title")) {
			title = bundle.getString("title");
		}
		setTitleAndBackListener(title,this);
		initviews();
		showPd();
		accessServer(34);
		// The first tick runs one second after creation and repeats every second until onDestroy
		// cancels the timer.
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 
	 * 设置下拉刷新的状态
	 * 
	 */
	public void SetState(int state) {
		// State 0 ends a header refresh, playing the pull sound if the music flag is 1 and showing
		// the refresh time; any other value only closes the footer.
		if (state == 0) {
			if (UserInfoUtil.getMusicFlag() == 1) {
				soundPool.play(music, 1, 1, 0, 0, 1);
			}
			String s = SystemUtil.getSystermTime().toString();
			// Only the last 8 characters of the system time string are shown after the prefix.
			la.onHeaderRefreshComplete("今天  " + s.substring(s.length() - 8, s.length()));
		} else {
			la.onFooterRefreshComplete();
		}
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
		case 34:
			// The current page is read here, so callers set page before calling accessServer(34).
			MiaoshaRequest req = new MiaoshaRequest(page, 1);
			response = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=Tao&a=getList", req, type);
			break;
		default:
			break;

		}
		return response;
	}

	@Override
	public void onReceiveData(Object result) {
		closePd();
		if (result instanceof MiaoshaResponse) {
			MiaoshaResponse res = (MiaoshaResponse) result;
			// Only a first-page response clears the list, scrolls to the top and refreshes the
			// header time and description.
			if (page == 1) {
				mList.clear();
				toTop();
				miaosha_time.setText(res.time);
				if (res.dis_type != 1) {
					miaosha_time_desc.setText(R.string.newt_miaosha_show2);
				} else {
					miaosha_time_desc.setText(R.string.newt_miaosha_show1);
				}
			}
			// Example: countdown_time 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 %
			// 60 = 5 seconds.
			currHour = res.countdown_time / 3600;
			currMinute = (res.countdown_time % 3600) / 60;
			currSeconds = (res.countdown_time % 60);
			try {
				if (res.list != null) {
					mList.addAll(res.list);
				}
				adapter.notifyDataSetChanged();
				// An empty or missing list still sets is_load, so the user can scroll again and
				// request the following page.
				if (res.list == null || res.list.size() == 0) {
					ToastUtil.show(MiaoshaActivity.this, "没有数据了");
				}
				this.is_load = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (page > 1 && !is_load) {
			// Undoing the increment made by back() lets the next scroll near the end request the
			// same page again.
			page--;
			is_load = true;
		}
		// Any BaseResponse with a non-empty msg is also shown as a toast.
		if (result instanceof BaseResponse) {
			BaseResponse res = (BaseResponse) result;
			if (StringUtil.isNotEmpty(res.msg)) {
				ToastUtil.show(this, res.msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		showPd();
		switch (v.getId()) {
		case R.id.nine_to_top:
			closePd();
			toTop();
			break;
		case R.id.title_back:
			onBackPressed();
			closePd();
			break;

		default:
			break;
		}
	}

	public void initviews() {
		miaosha_time = (TextView) findViewById(R.id.miaosha_time);
		miaosha_time_desc = (TextView) findViewById(R.id.miaosha_time_desc);
		miaosha_countdown_time = (TextView) findViewById(R.id.miaosha_countdown_time);

		top = (ImageView) findViewById(R.id.nine_to_top);
		// setAlpha(int) takes 0–255, so 200 leaves the button slightly transparent.
		top.setAlpha(200);
		la = (PullToRefreshView) findViewById(R.id.nine_la);
		mGridView = (GridView) findViewById(R.id.nine_grid);

		mList = new ArrayList<HomeModel>();
		// The adapter is given mList itself, so addAll and clear followed by notifyDataSetChanged
		// update the grid.
		adapter = new MiaoshaAdapter(this, mList, mGridView, indexListenter);

		mGridView.setAdapter(adapter);
		top.setOnClickListener(this);
		la.setOnHeaderRefreshListener(this);
		la.setOnFooterRefreshListener(this);
		mGridView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Items with status 3 are not opened. For the others, a user id of 0 sends the user to
			// login, and status 2 shows a tip instead of opening the web page.
			if (position < mList.size() && mList.get(position).status != 3) {
				if (UserInfoUtil.getId() == 0) {
					Intent intent = new Intent(MiaoshaActivity.this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
				} else {
					if (mList.get(position).status ==2){
						ToastUtil.show(MiaoshaActivity.this, R.string.newt_product_over_tip);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(MiaoshaActivity.this, WebActivity.class);
						bundle.putString("numIid", mList.get(position).num_iid);
						bundle.putString("tcFrom", "211");
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
					}
				}
			}
			//set notify: only for a sale not yet started
			if (position >= mList.size() || mList.get(position).status != 3) {
				return;
			}
			// A reminder is toggled by num_iid in a stored list. A separate stored list of begin
			// dates ensures that one alarm is set per start time.
			List<String> remindList = UserInfoUtil.getSharedPreferenceArray("remind_list");
			// An empty result is replaced with a new ArrayList before anything is added to it.
			if (remindList.isEmpty()){
				remindList = new ArrayList<String>();
			}
			
			List<String> remindListDate = UserInfoUtil.getSharedPreferenceArray("remind_list_date");
			if (remindListDate.isEmpty()){
				remindListDate = new ArrayList<String>();
			}
			
			if (!remindList.contains(mList.get(position).num_iid)){
				// Caps the list at 51 entries: with 51 stored, the oldest is dropped and the new
				// id brings it back to 51.
				if (remindList.size() > 50){
					remindList.remove(0);
				}
				remindList.add(mList.get(position).num_iid);
				UserInfoUtil.setSharedPreferenceArray("remind_list", remindList);
				((TextView) view.findViewById(R.id.miaosha_product_button)).setText(R.string.newt_product_qiang_remind_release);
				//set alarm notify
				if (!remindListDate.contains(mList.get(position).begin_date)){
					if (remindListDate.size() > 50){
						remindListDate.remove(0);
					}
					// Items that share a begin_date share one alarm, because the date is recorded
					// only once.
					remindListDate.add(mList.get(position).begin_date);
					UserInfoUtil.setSharedPreferenceArray("remind_list_date", remindListDate);
					
					Intent intent = new Intent(MiaoshaActivity.this, NotifyReceiver.class);
					intent.setAction("com.dorratec.zuigeili.notifyAction");
	        		// The begin_date hash is the request code, so each distinct start time gets
	        		// its own PendingIntent instead of replacing an earlier one.
	        		PendingIntent pintent = PendingIntent.getBroadcast(MiaoshaActivity.this, mList.get(position).begin_date.hashCode(), intent,0);
	        		// leave_time is in seconds; for example, 120 sets the alarm two minutes from
	        		// now.
	        		long futureTime = System.currentTimeMillis() + mList.get(position).leave_time *1000;
	        		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
	        		alarm.set(AlarmManager.RTC_WAKEUP, futureTime, pintent);
				}
				ToastUtil.show(MiaoshaActivity.this, R.string.newt_notify_remind);
			} else {
				// Tapping a reminded item again removes its id and restores the button label.
				remindList.remove(mList.get(position).num_iid);
				UserInfoUtil.setSharedPreferenceArray("remind_list", remindList);
				((TextView) view.findViewById(R.id.miaosha_product_button)).setText(R.string.newt_product_qiang_remind);
				ToastUtil.show(MiaoshaActivity.this, R.string.newt_notify_remind_release);
			}
		}
	};

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// TimerTask runs on the timer's thread, so the label update is posted to the UI
			// thread.
			runOnUiThread(new Runnable() { // UI thread

				@Override
				public void run() {

					// Example: from 0:01:00, seconds 0 borrows a minute to show 00:00:59, then
					// counts down. Once minutes drop below zero with no hours left, the label
					// stops changing.
					if ((currHour > 0 || currMinute >= 0 || currSeconds >= 0) && currHour >=0) {
						if (currSeconds == 0) {
							currMinute--;
							currSeconds = 59;
							if (currMinute < 0 && currHour > 0) {
								currHour--;
								currMinute = 59;
							}
						}
						if (currMinute > -1) {
							miaosha_countdown_time.setText(String.format("%02d%s%02d%s%02d", currHour, ":", currMinute, ":", currSeconds));
						}
						if (currSeconds > 0) {
							currSeconds--;
						}
					}
				}
			});
		}
	};

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.push_left_out, R.anim.push_right_out);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The SoundPool exists only between onStart and onStop, and SetState plays it during that
		// time.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = soundPool.load(this, R.raw.pull_newdate, 1);
	}

	@Override
	protected void onStop() {
		soundPool.release();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the ticks, which would otherwise keep posting label updates after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void overTime() {
		closePd();
		// A timeout rolls back a pending next-page request in the same way a failed response does.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

	public void toTop() {
		if (Build.VERSION.SDK_INT > 13) {
			// Scrolls to item 0 over 500 ms; on SDK 13 and below nothing happens.
			mGridView.smoothScrollToPositionFromTop(0, 0, 500);
		}
	}
	

	MiaoshaAdapter.onIndexListener1 indexListenter = new MiaoshaAdapter.onIndexListener1() {

		@Override
		public void srcoll(boolean isShowToTop) {
			if (isShowToTop) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}
		}

		@Override
		public void back(int position) {
			// Loads the next page when the reported position is within the last two items. With 20
			// items, positions 18 and 19 trigger it; lists of 3 or fewer never page.
			if(mList.size()>3&&position>mList.size()-3&&is_load){
				page++;
				accessServer(34);
				is_load=false;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull only closes the footer after a second; more pages are loaded by back().
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetState(1);
			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After the one-second delay, page is reset to 1 so the response replaces the
				// list.
				page=1;
				SetState(0);
				showPd();
				accessServer(34);
			}
		}, 1000);
		
	}
}
