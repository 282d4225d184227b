/*
 * Shows a paged product list from interface 36, with a banner header, pull-to-refresh and a
 * back-to-top button. page and is_load drive paging: reaching the last row while is_load is true
 * increments page, requests it and clears is_load; a non-empty page sets it true again, an empty
 * one leaves it false, and a non-list result or timeout rolls page back. A header pull resets page
 * to 1 and reloads, which clears the list and reloads the banner. Item taps go to LoginActivity
 * when logged out, else WebActivity with the item's num_iid.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.ChaofanAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.HomeRequest;
import com.dorratec.zuigeili.json.model.ChaofanModel;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.ChaofanResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.AsynImageLoader;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChaofanActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView mListView;
	/**
	 * The adapter is built on this same list, so changes show after notifyDataSetChanged.
	 */
	public List<ChaofanModel> mList;
	private ChaofanAdapter adapter;
	private ImageView top;// 回到顶部按键
	/**
	 * Passed into the list request as it is.
	 */
	public int network;
	/**
	 * 1-based; getResponse reads it each time it builds a request.
	 */
	public int page = 1;// 当前页数
	private View viewHeader;
	private PullToRefreshView la;// 刷新
	/**
	 * True when another page may be requested; false while a page request is pending or after an
	 * empty page.
	 */
	public boolean is_load;

	private int music;
	private SoundPool soundPool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaofan);
		Bundle bundle = this.getIntent().getExtras();
		// Stays empty when the Intent has no "title" extra.
		String title= "";
		if(bundle!=null){
			if(bundle.containsKey("title")){
				title = bundle.getString("title");
			}
		}
		setTitleAndBackListener(title, this);
		initviews();

		showPd();
		// First load of page 1, with the dialog shown.
		accessServer(36);
	}

	@Override
	public void accessServer(int interfaceNo) {
		LoadDataTask dataTask = new LoadDataTask();
		Object[] params = { interfaceNo, this, this };
		dataTask.execute(params);
	}

	@Override
	public Object getResponse(int id) {
		Object jsonObject = null;
		String url = "";
		switch (id) {
		case 36:
			url = "http://www.shop.example/mobile/api.php?m=Tao&a=getList";
			// Requests the current page with a page size of 6; the other arguments are passed as
			// given.
			HomeRequest para = new HomeRequest(2, 0, 0, this.network, page,
					6);
			jsonObject = mJsonFactory.getData(url, para, id);
			break;
		default:
			break;
		}
		return jsonObject;
	}

	@Override
	public void onReceiveData(Object baseModel) {
		closePd();
		if (baseModel instanceof ChaofanResponse) {
			ChaofanResponse mresponse = (ChaofanResponse) baseModel;
			// 分页请求数据
			if (page == 1) {
				mList.clear();
				AsynImageLoader asyn = new AsynImageLoader();
				ImageView view = (ImageView) viewHeader
						.findViewById(R.id.topic_banner_image);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				asyn.showImageAsyn(view, mresponse.banner,
						R.drawable.home_banner_zhanwei);
			}
			if (mresponse.list != null) {
				mList.addAll(mresponse.list);
			}
			adapter.notifyDataSetChanged();
			is_load = true;
			// A missing or empty list ends paging: is_load stays false, so backBottom stops
			// requesting.
			if (mresponse.list == null || mresponse.list.size() == 0) {
				ToastUtil.show(this, "没有数据了");
				is_load = false;
			}
		} else if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
		// A separate if rather than else, so a ChaofanResponse's msg is also toasted if that type
		// is a BaseResponse.
		if(baseModel instanceof BaseResponse){
			BaseResponse base = (BaseResponse)baseModel;
			if(StringUtil.isNotEmpty(base.msg)){
				ToastUtil.show(this, base.msg);
			}
		}

	}

	public void initviews() {

		top = (ImageView) findViewById(R.id.nine_to_top);
		// setAlpha(int) takes 0 to 255, so 200 leaves the button about 78% opaque.
		top.setAlpha(200);
		la = (PullToRefreshView) findViewById(R.id.nine_la);
		mListView = (ListView) this.findViewById(R.id.chaofan_product_list);
		mList = new ArrayList<ChaofanModel>();
		viewHeader = View.inflate(this, R.layout.layout_topic_banner_title,
				null);
		
		// The adapter gets the header view and list; onReceiveData later finds the banner image
		// inside viewHeader.
		adapter = new ChaofanAdapter(this, mList,bottomTopListener,viewHeader,mListView);
		mListView.setAdapter(adapter);
		top.setOnClickListener(this);
		la.setOnHeaderRefreshListener(this);
		la.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// Shown for every click; the two handled cases close it again.
		showPd();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			closePd();
			break;
		case R.id.nine_to_top:
			closePd();
			toTop();
			break;
		default:
			break;
		}

	}

	/**
	 * 0 means the header refresh finished, with an optional sound and a label built from the last
	 * 8 characters of the system time string; any other value finishes the footer.
	 */
	public void SetState(int state) {
		if (state == 0) {
			if(UserInfoUtil.getMusicFlag() == 1){
				soundPool.play(music, 1, 1, 0, 0, 1);
			}
			// 获得当前时间
			String time = SystemUtil.getSystermTime().toString();
			// 设置当前时间
			la.onHeaderRefreshComplete("今天  " + time.substring(time.length() - 8, time.length()));
		} else {
			la.onFooterRefreshComplete();
		}
	}

	/**
	 * The footer only stops its spinner after one second; next pages load through backBottom.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 设置1秒后加载完成
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetState(1);
			}
		}, 1000);

	}

	/**
	 * After one second, resets page to 1, completes the header and requests page 1 again.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 设置1秒后加载完成
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				SetState(0);
				showPd();
				accessServer(36);
			}
		}, 1000);
	}

	ChaofanAdapter.onBottomTopListener bottomTopListener = new ChaofanAdapter.onBottomTopListener() {

		@Override
		public void backBottom(int sel) {
			// Lists of two rows or fewer never trigger paging.
			if(mList.size()>2){
				// Fires only at the last row with no request pending; clearing is_load keeps
				// repeat scroll events from requesting the same page twice.
				if (sel == mList.size() - 1) {
					if (is_load) {
						page++;
						accessServer(36);
						is_load = false;
					}
				}
			}
			
		}

		@Override
		public void onVisity(boolean visible) {
			if (visible) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}
		}

		@Override
		public void onitemClick(int position, View view) {
			if(position < mList.size()){
				// An id of 0 counts as logged out.
				if (UserInfoUtil.getId() == 0) {
					Intent intent = new Intent(ChaofanActivity.this.getBaseContext(),
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(ChaofanActivity.this, WebActivity.class);
					bundle.putString("numIid", mList.get(position).num_iid);
					bundle.putString("tcFrom", "214");
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
				}
			}
			
		}

	};

	// 点到回顶部
	public void toTop() {
		// On API 13 and below the button does nothing.
		if (Build.VERSION.SDK_INT > 13) {
			mListView.smoothScrollToPositionFromTop(0, 0, 0);

		}
	}

	@Override
	protected void onPause() {
		// Plays the exit animation whenever the screen pauses.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
		//实例化SoundPool  
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // A new pool is made on each start and released in onStop, so music is only valid between
        // the two; SetState plays it.
        music = soundPool.load(this, R.raw.pull_newdate, 1);
	}

	@Override
	protected void onStop() {
		soundPool.release();
		super.onStop();
	}

	@Override
	public void overTime() {
		closePd();
		// A timeout during a next-page request rolls page back and allows paging again, as a
		// non-list result does.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

}
