/*
 * Shows one topic's banner image above its paged product list, all fetched with interface number
 * 43. onReceiveData replaces the list for page 1 and appends for later pages. Scrolling near the
 * end makes the adapter call backBottom, which asks for the next page. A pull down reloads from
 * page 1 and plays a sound from a SoundPool that exists only between onStart and onStop.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.HomeAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.BannerRequest;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.response.BannerResponse;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.AsynImageLoader;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精选并进入详情的页面
 */
@SuppressLint("NewApi")
public class BannerActivity extends BaseActivity implements View.OnClickListener, AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private SoundPool soundPool;
	private int music;

	public List<HomeModel> mList;
	private ImageView top;
	private PullToRefreshView refreshView;
	private ListView mListView;
	private HomeAdapter adapter;
	/**
	 * True while no next-page request is pending. backBottom clears it, and a response or a
	 * timeout sets it again, so only one page request is in flight at a time.
	 */
	private boolean is_load;

	public int category;
	public int big_category = 0;
	public boolean is_down;
	public int order_type = 0;
	public int network = 0;
	public int page = 1;
	private View viewHeader;
	public int topic_id=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_banner);
		String title="";
		
		// Both extras are optional: without them the title stays empty and topic_id stays 0. The
		// server's title replaces this title once page 1 arrives.
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null && bundle.containsKey("title")) {
			title = bundle.getString("title");
		}
		if (bundle != null && bundle.containsKey("topic_id")) {
			topic_id = bundle.getInt("topic_id");
		}
		setTitleAndBackListener(title, this);

		initviews();
		showPd();
		accessServer(43);
	}

	@Override
	public void onClick(View v) {
		// Every click resets paging to 1 and shows the dialog before the id is checked; the back
		// and to-top cases close it again.
		page = 1;
		showPd();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			closePd();
			break;
		case R.id.nine_to_top:
			closePd();
			break;
		 default:
			break;
		}
	}



	@Override
	public void accessServer(int interfaceNo) {
		LoadDataTask loadDataTask = new LoadDataTask();
		// The same interface number comes back to getResponse, which switches on it to build the
		// matching request.
		Object obj[] = { interfaceNo, this, this };
		loadDataTask.execute(obj);
	}

	@Override
	public Object getResponse(int interfaceNo) {

		Object result = null;
		switch (interfaceNo) {
		case 43:// 获取列表
			BannerRequest bannerRequest = new BannerRequest(page, 1,topic_id);
			result = mJsonFactory.getData("http://www.example-shop.example/mobile/api.php?m=Tao&a=getBannerList", bannerRequest, 43);
			break;
		
		default:
			break;
		}
		return result;
	}

	/**
	 * 接收到服务器的响应后返回的数据
	 */
	@Override
	public void onReceiveData(Object result) {
		
		if (result instanceof BannerResponse) {
			BannerResponse bannerResponse = (BannerResponse) result;
			// Page 1 is a fresh load, so the old items are dropped and the title and header banner
			// come from this response. Later pages only append.
			if (page == 1) {
				mList.clear();
				setTitleAndBackListener(bannerResponse.title, this);
				AsynImageLoader asynImageLoader =new AsynImageLoader();
				ImageView viewById = (ImageView) viewHeader.findViewById(R.id.topic_banner_image);
				viewById.setScaleType(ImageView.ScaleType.FIT_XY);
				asynImageLoader.showImageAsyn(viewById, bannerResponse.banner, R.drawable.home_banner_zhanwei);
			}
			if (bannerResponse.list != null) {
				mList.addAll(bannerResponse.list);
			}
			adapter.notifyDataSetChanged();
			
			// An empty or missing list tells the user there is no more data, but is_load is still
			// set, so scrolling can ask again.
			if(bannerResponse.list==null || bannerResponse.list.size()==0){
				ToastUtil.show(this, "没有数据了");
			}
			
			is_load=true;
		} else if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
		closePd();
		if (result instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) result;
			if (StringUtil.isNotEmpty(baseResponse.msg)) {
				ToastUtil.show(this, baseResponse.msg);
			}
		}
	}

	private void initviews() {
		refreshView = (PullToRefreshView) findViewById(R.id.nine_la);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		top = (ImageView) findViewById(R.id.nine_to_top);
		top.setAlpha(200);

		mListView = (ListView) findViewById(R.id.topic_product_list);
		mList = new ArrayList<HomeModel>();
		
		// The header holds the banner image filled on page 1. The adapter shares mList, so changes
		// show after notifyDataSetChanged.
		viewHeader = View.inflate(this, R.layout.layout_topic_banner_title, null);
		adapter = new HomeAdapter(this, mList, bottomTopListener,viewHeader,mListView);
		mListView.setAdapter(adapter);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// This only ends the footer animation after one second; more pages are fetched by
		// backBottom, not here.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetState(1);
			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				SetState(0);
				showPd();
				accessServer(43);
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}

	public void SetState(int which) {
		if (which == 0) {
			if (UserInfoUtil.getMusicFlag() == 1) {
				soundPool.play(music, 1, 1, 0, 0, 1);
			}
			// The label is the word for today followed by the last eight characters of the time's
			// string form.
			String str = SystemUtil.getSystermTime().toString();
			refreshView.onHeaderRefreshComplete("今天  "
					+ str.substring(str.length() - 8, str.length()));
		} else {
			refreshView.onFooterRefreshComplete();
		}
	}

	HomeAdapter.onBottomTopListener bottomTopListener = new HomeAdapter.onBottomTopListener() {

		@Override
		public void backBottom(int pos) {
			// A load needs more than three items, a position past the tail, and nothing pending.
			// For example, with 20 items, pos 9 gives 18 > 17 and loads the next page, while pos 8
			// gives 16 and does nothing.
			if (mList.size() > 3 && pos * 2 > (mList.size() - 3) && is_load) {
				page++;
				accessServer(43);
				is_load = false;
			}
		}

		@Override
		public void onItemClick(int pos) {
			if (pos < mList.size()) {
				// A user id of 0 means the user is not logged in, so the login screen opens
				// instead of the product.
				if (UserInfoUtil.getId() == 0) {
					Intent intent = new Intent(getBaseContext(),LoginActivity.class);
					startActivity(intent);
				} else {
					// Status 2 shows the product-over tip; any other item opens WebActivity with
					// its num_iid and the source "220".
					if (mList.get(pos).status == 2) {
						ToastUtil.show(getBaseContext(),R.string.newt_product_over_tip);
					} else {
						Intent intent=new Intent();
						Bundle bundle =new Bundle();
						intent.setClass(BannerActivity.this, WebActivity.class);
						bundle.putString("numIid", mList.get(pos).num_iid);
						bundle.putString("tcFrom", "220");
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			}
		}

		@Override
		public void onVisity(boolean is_up) {
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Allows up to 10 streams on the system stream. The pool is released in onStop, so the
		// sound is loaded again on each start.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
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
		// A timeout is handled like a failed page: page steps back and loading is allowed again.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}
}
