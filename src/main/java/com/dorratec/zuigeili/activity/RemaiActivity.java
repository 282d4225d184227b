/*
 * Shows a paged grid of HomeModel items loaded from the server, with three tabs that set the sort
 * order. The page, order_type and is_load fields drive each request: a tab tap or a pull-down
 * resets page to 1 and replaces the list, while the adapter's index callback moves to the next
 * page and appends to it. When a later page fails or times out, the page number is rolled back. A
 * cursor image slides under the selected tab using offsets that are worked out once from the
 * screen width.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 热卖界面
 */
@SuppressLint("NewApi")
public class RemaiActivity extends BaseActivity implements
		android.view.View.OnClickListener, AccessServerInterface,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView la;// 全局刷新View
	private GridView mGridView;// 商品List容器
	public List<HomeModel> mList;// 商品List
	private NineAdapter adapter;// 商品适配器
	private TextView t1, t2, t3;// 类目的三个标题
	private ImageView cursor;// 滑块
	private ImageView sign;// 价格标识
	private ImageView top;// 回到顶部
	/**
	 * one and two are the cursor's x positions under the second and third tabs, and offset is its
	 * position under the first.
	 */
	private int one;
	private int two;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 滑块宽度
	public int page = 1;// 第几页
	public int category;// 总类目id
	public int big_category;// 大类目id
	public int order_type;// 排序类型
	public int network;// 电商平台
	public boolean is_down;// 是降序，默认为升序
	private int index;// 模块下标
	/**
	 * Set when a reply arrives and cleared when the next page is requested, so only one next-page
	 * request is in flight at a time.
	 */
	private boolean is_load;// 可以加载下一页

	private SoundPool soundPool;// 音效
	private int music;// 下拉更新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remai);
		Bundle bundle = getIntent().getExtras();
		String title = "";
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				title = bundle.getString("title");

			}
		}
		setTitleAndBackListener(title, this);// 设置标题和监听
		initviews();

		showPd();
		accessServer(1);
	}

	/**
	 * 访问服务器
	 */
	@Override
	public void accessServer(int type) {
		LoadDataTask loadDataTask = new LoadDataTask();
		Object[] params = new Object[] { type, this, this };
		loadDataTask.execute(params);
	}

	@Override
	public Object getResponse(int type) {
		switch (type) {
		case 1:
			// Only order_type, network and page change between calls; the other arguments are
			// fixed.
			HomeRequest request = new HomeRequest(2,
					0, order_type, network, page, 3);
			return mJsonFactory
					.getData("http://api.shop.example/mobile/api.php?m=Tao&a=getList", request, type);
		default:
			break;
		}
		return null;
	}

	@Override
	public void onReceiveData(Object result) {
		closePd();
		if (result instanceof HomeResponse) {
			HomeResponse res = (HomeResponse) result;
			// Page 1 replaces the list and scrolls to the top; later pages are appended after the
			// items already shown.
			if (page == 1) {
				mList.clear();
				toTop();
			}

			if (res.list != null) {
				mList.addAll(res.list);
			}
			adapter.notifyDataSetChanged();
			if (res.list == null || res.list.size() == 0) {
				// 没有数据了
				ToastUtil.show(this, "没有数据了");
			}
			is_load = true;
		} else if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

	public void initviews() {
		sign = (ImageView) findViewById(R.id.nine_sign);
		top = (ImageView) findViewById(R.id.nine_to_top);
		top.setAlpha(200);
		t1 = (TextView) findViewById(R.id.nine_title1);
		t2 = (TextView) findViewById(R.id.nine_title2);
		t3 = (TextView) findViewById(R.id.nine_title3);
		InitImageView();
		// With a 1080 px screen and a 120 px tab image, offset = (360 - 120) / 2 = 120, one = 240
		// + 120 = 360 and two = 720, so each tab step moves one third of the width.
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
		// Runs with index 0, which highlights the first title; index 2 is never reached here, so
		// the first call does not flip is_down.
		setColorAndSign();

		la = (PullToRefreshView) findViewById(R.id.nine_la);
		mGridView = (GridView) findViewById(R.id.nine_grid);

		mList = new ArrayList<HomeModel>();
		adapter = new NineAdapter(this, mList, mGridView, indexListtener1);

		mGridView.setAdapter(adapter);

		top.setOnClickListener(this);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		LinearLayout linear = (LinearLayout) findViewById(R.id.nine_title_lin);
		linear.setOnClickListener(this);
		la.setOnHeaderRefreshListener(this);// 设置刷新监听
		la.setOnFooterRefreshListener(this);
		mGridView.setOnItemClickListener(itemClickListener);// 设置点击监听
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.nine_tab);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_tab_bg).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor in the first third of the screen; the result is negative if the image
		// is wider than a third.
		offset = (dm.widthPixels / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 结束下拉刷新或上拉加载的状态
	 * 
	 * @param state
	 *            0为下拉刷新，其他为上拉加载
	 */
	private void SetState(int state) {
		if (state == 0) {
			// 下拉刷新
			if (UserInfoUtil.getMusicFlag() == 1) {
				soundPool.play(music, 1, 1, 0, 0, 1);
			}
			String time = SystemUtil.getSystermTime().toString();
			// The refresh label takes the last eight characters of the system time string.
			la.onHeaderRefreshComplete("今天  " + time.substring(time.length() - 8, time.length()));
		} else {
			la.onFooterRefreshComplete();
		}
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// The dialog is shown for every click, so the back and back-to-top cases close it at once
		// because they send no request.
		showPd();
		switch (v.getId()) {
		case R.id.title_back:
			closePd();
			onBackPressed();
			break;
		case R.id.nine_title1:
			page = 1;
			index = 0;
			order_type = 0;
			is_down = false;

			setColorAndSign();
			setSlidingTab();
			accessServer(1);
			break;
		case R.id.nine_title2:
			page = 1;
			index = 1;
			order_type = 1;
			is_down = false;

			setColorAndSign();
			setSlidingTab();
			accessServer(1);
			break;
		case R.id.nine_title_lin:
			// 价格排序
			page = 1;
			index = 2;
			// setColorAndSign flips is_down after each price tap, so repeated taps alternate
			// order_type 2, 3, 2… starting from 2, because the other two tabs reset is_down to
			// false.
			if (is_down) {
				order_type = 3;
			} else {
				order_type = 2;
			}

			setColorAndSign();
			setSlidingTab();
			accessServer(1);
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
	 * 上拉加载监听
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only ends the footer animation after one second; the next page is actually loaded
		// through the adapter's back callback.
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetState(1);
			}
		}, 1000);
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After one second it resets to page 1, plays the refresh sound if enabled and reloads,
		// and that reply then clears and replaces the list.
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				SetState(0);
				showPd();
				accessServer(1);
			}
		}, 1000);

	}

	/**
	 * 加载更多
	 */
	NineAdapter.onIndexListener1 indexListtener1 = new NineAdapter.onIndexListener1() {

		@Override
		public void back(int i) {
			// 拉到最底部的时候 刷新
			if (mList.size() > 3) {
				// The next page is requested once the reported index reaches the last two items;
				// e.g. with 20 items, i = 18 exceeds 17 and triggers it. Lists of three or fewer
				// items never ask for more.
				if (i > mList.size() - 3 && is_load) {
					page++;
					accessServer(1);
					is_load = false;
				}
			}
		}

		@Override
		public void srcoll(boolean b) {
			// Shows or hides the back-to-top button according to the flag the adapter passes.
			if (b) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * GridView点击事件监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions beyond the loaded list are ignored; with a non-zero user id the item's
			// num_iid opens WebActivity, otherwise the login screen opens.
			if (position < mList.size()) {
				if (UserInfoUtil.getId() != 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(RemaiActivity.this, WebActivity.class);
					bundle.putString("numIid", mList.get(position).num_iid);
					bundle.putString("tcFrom", "213");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(RemaiActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.push_left_out,
						R.anim.push_right_in);
			}
		}
	};

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The pool lives from onStart to onStop and holds the pull-to-refresh sound that
		// SetState(0) plays.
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
		// A timeout on a later page rolls back the page number in the same way a failed reply
		// does.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

	/**
	 * 恢复默认颜色并高亮当前标题
	 */
	public void setColorAndSign() {
		t1.setTextColor(getResources().getColor(R.color.text_color_light_black));
		t2.setTextColor(getResources().getColor(R.color.text_color_light_black));
		t3.setTextColor(getResources().getColor(R.color.text_color_light_black));
		sign.setImageResource(R.drawable.btn_price_off);
		switch (index) {
		case 0:
			t1.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			t2.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 2:
			// For the price tab the arrow shows the order just requested, and the flip below sets
			// up the opposite order for the next tap.
			t3.setTextColor(getResources().getColor(R.color.main_color));

			if (is_down) {
				sign.setImageResource(R.drawable.btn_price_down);
			} else {
				sign.setImageResource(R.drawable.btn_price_up);
			}
			is_down = !is_down;
			break;
		}
	}

	/**
	 * 滑块动画
	 */
	public void setSlidingTab() {

		// The animation runs from the cursor's current tab position to the target position, and
		// currIndex records the new tab; tapping the current tab, including repeated price taps,
		// does not move the cursor.
		if (index != currIndex) {
			TranslateAnimation animation = null;

			// 设置动画
			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, offset, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, offset, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);// 动画持续时间：0.3秒
			cursor.startAnimation(animation);// 开始动画
		}
	}

	/**
	 * 回到顶部
	 */
	public void toTop() {
		// On versions up to HONEYCOMB_MR2 the call is skipped and the grid stays where it is.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			mGridView.smoothScrollToPositionFromTop(0, 0, 500);
		}
	}
}
