/*
 * Shows a paged grid of HomeModel items with pull-to-refresh, a back-to-top button and a sound on
 * header refresh. accessServer hands a request code and this activity to LoadDataTask. getResponse
 * builds the code-1 HomeRequest from the current page. onReceiveData replaces or extends mList.
 * Paging is driven by the adapter's back callback, not the footer pull, and is gated by is_load:
 * page is raised only when the previous load has finished, and overTime or a non-HomeResponse
 * rolls it back. The SoundPool exists only between onStart and onStop.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.NineAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.HomeRequest;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.response.HomeResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ExclusiveActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Shared with NineAdapter; onReceiveData clears or appends to this same instance and then
	 * calls notifyDataSetChanged instead of replacing it.
	 */
	public List<HomeModel> mList;

	private PullToRefreshView refreshView;

	private NineAdapter adapter;

	/**
	 * Passed into HomeRequest each time request 1 is built; nothing in this class assigns it, so
	 * it stays 0 unless set from outside.
	 */
	public int network;

	/**
	 * Load gate: false while a next page is in flight, true after a result or rollback; it starts
	 * false, so no paging happens until the first response arrives.
	 */
	private boolean is_load;

	private GridView mGridView;
	/**
	 * One-based page number sent with request 1; header refresh resets it to 1 and the adapter's
	 * back callback raises it.
	 */
	public int page = 1;

	private ImageView top;
	public boolean is_down;
	private SoundPool soundPool;
	private int musicId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exclusive);
		Bundle bundle = getIntent().getExtras();
		String title = "";
		if (bundle != null && bundle.containsKey("title")) {
			title = bundle.getString("title");
		}
		setTitleAndBackListener(title, this);
		initviews();

		showPd();
		// Initial load of page 1; the dialog opened by showPd is closed in onReceiveData or
		// overTime.
		accessServer(1);
	}

	@Override
	public void accessServer(int request) {
		LoadDataTask task = new LoadDataTask();
		task.execute(new Object[] { request, this, this });
	}

	@Override
	public Object getResponse(int request) {
		Object response = null;
		switch (request) {
		case 1:

			HomeRequest homeRequest = new HomeRequest(
					2, 0, 0, network, page, 4);
			response = mJsonFactory.getData(
					"http://api.shop.example/mobile/api.php?m=Tao&a=getList",
					homeRequest, 1);
			break;

		default:
			break;
		}
		return response;
	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		if (response instanceof HomeResponse) {
			HomeResponse homeResponse = (HomeResponse) response;
			// Page 1 means a fresh load, so old items are dropped and the grid scrolls back to the
			// top before the new items are added.
			if (page == 1) {
				mList.clear();
				toTop();
			}
			if (homeResponse.list != null) {
				mList.addAll(homeResponse.list);
			}
			adapter.notifyDataSetChanged();

			// An empty or missing list still counts as a finished load, so is_load goes true and
			// "no more data" is shown.
			if (homeResponse.list == null || homeResponse.list.size() == 0) {
				ToastUtil.show(this, "没有数据了");
			}
			is_load = true;
		} else if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

	public void initviews() {
		// 绑定控件
		top = (ImageView) findViewById(R.id.nine_to_top);
		// ImageView alpha on a 0–255 scale, so 200 leaves the button slightly see-through.
		top.setAlpha(200);
		refreshView = (PullToRefreshView) findViewById(R.id.nine_la);
		mGridView = (GridView) findViewById(R.id.nine_grid);

		mList = new ArrayList<HomeModel>();

		adapter = new NineAdapter(this, mList, mGridView, indexListener1);

		mGridView.setAdapter(adapter);

		// 监听
		top.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		mGridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nine_to_top:
			toTop();
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {

		// The footer pull only finishes its animation after a second; the next page is loaded
		// through the adapter's back callback instead.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetState(1);
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {

		// After a one-second delay, restarts from page 1, ends the header animation and reloads;
		// onReceiveData then clears the list because page is 1.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				SetState(0);
				showPd();
				accessServer(1);
			}
		}, 1000);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks beyond the loaded items open nothing.
			if (position < mList.size()) {
				// A user id of 0 sends the click to LoginActivity instead of the item's web page.
				if (UserInfoUtil.getId() != 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(ExclusiveActivity.this, WebActivity.class);
					bundle.putString("numIid", (mList.get(position)).num_iid);
					bundle.putString("tcFrom", "212");
					intent.putExtras(bundle);
					ExclusiveActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent(ExclusiveActivity.this,
							LoginActivity.class);
					ExclusiveActivity.this.startActivity(intent);
				}
			}
			// Applied on every click, including the out-of-range case where no activity was
			// started.
			ExclusiveActivity.this.overridePendingTransition(
					R.anim.push_left_out, R.anim.push_right_in);
		}
	};

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}

	public void SetState(int state) {
		switch (state) {
		case 0:
			// Plays the loaded sound only when the user's music flag is 1; this relies on
			// soundPool created in onStart and not yet released.
			if (UserInfoUtil.getMusicFlag() == 1) {
				soundPool.play(musicId, 1, 1, 0, 0, 1);
			}
			// Uses the last eight characters of the SystemUtil time string as the refresh label.
			String str = SystemUtil.getSystermTime().toString();
			refreshView.onHeaderRefreshComplete("今天  "
					+ str.substring(str.length() - 8, str.length()));
			break;
		default:
			refreshView.onFooterRefreshComplete();
			break;
		}
	}

	NineAdapter.onIndexListener1 indexListener1 = new NineAdapter.onIndexListener1() {

		@Override
		public void srcoll(boolean is_pre) {
			if (is_pre) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}
		}

		@Override
		public void back(int index) {
			// Loads the next page when the adapter reports an index in the last two positions,
			// e.g. with 20 items any index above 17; lists of three or fewer items never trigger
			// paging.
			if (mList.size() > 3) {
				if (index > mList.size() - 3) {
					if (is_load) {
						page++;
						accessServer(1);
						is_load = false;
					}
				}
			}
		}
	};

	public void toTop() {
		// On SDK levels 13 and below this does nothing.
		if (Build.VERSION.SDK_INT > 13) {
			mGridView.smoothScrollToPositionFromTop(0, 0, 500);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Recreated on every start because onStop releases it.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		musicId = soundPool.load(this, R.raw.pull_newdate, 1);
	}
	@Override
	protected void onStop() {
		soundPool.release();
		super.onStop();
	}

	@Override
	public void overTime() {
		closePd();
		// Same rollback as in onReceiveData, so a timed-out page request can be retried.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

}
