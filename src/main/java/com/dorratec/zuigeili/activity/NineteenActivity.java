/*
 * Shows a product grid that is fetched page by page from a server and can be sorted by three tabs,
 * with a sliding cursor under the selected tab. accessServer starts a LoadDataTask, which calls
 * getResponse to do the request and then hands the result to onReceiveData, or calls overTime if
 * it times out. The fields page, order_type and is_load are shared by these callbacks. A tab click
 * or a pull on the header resets page to 1. Reaching the grid's last rows (reported by the
 * adapter's back callback) raises page by one.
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

@SuppressLint("NewApi")
public class NineteenActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ImageView top, sign, cursor;
	private GridView mGridView;
	private PullToRefreshView refreshView;
	private TextView t1, t2, t3;
	private NineAdapter adapter;

	public List<HomeModel> mList;

	public int page = 1;
	public int order_type;
	public int big_category;
	public int network;
	public int category;
	/**
	 * Index of the tab the cursor now sits under; setSlidingTab animates from it to index.
	 */
	private int currIndex = 0;
	private int offset = 0;
	private int one;
	private int two;
	private int bmpW;
	private int index;
	private int music;
	private SoundPool soundPool;
	/** 价格状态 **/
	public boolean is_down;
	/**
	 * True when no page fetch is in flight; back() only requests the next page while it is true,
	 * so one scroll does not send duplicate requests.
	 */
	private boolean is_load;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nineteen);
		Bundle extras = getIntent().getExtras();
		String t = "";
		if (extras != null) {
			if (extras.containsKey("title")) {
				t = extras.getString("title");
			}
		}
		setTitleAndBackListener(t, this);
		initviews();
		showPd();
		accessServer(1);
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.nine_tab);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_tab_bg).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor image in the first third of the screen, e.g. width 1080 and bmpW 200
		// give (360 - 200) / 2 = 80.
		offset = (dm.widthPixels / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * A nonzero state only closes the footer spinner. Zero plays the refresh sound if the music
	 * flag is 1, then closes the header with the last eight characters of the system time string.
	 */
	public void SetState(int state) {
		if (state != 0) {
			refreshView.onFooterRefreshComplete();

		} else {
			if (UserInfoUtil.getMusicFlag() == 1) {
				soundPool.play(music, 1, 1, 0, 0, 1);
			}
			String a = SystemUtil.getSystermTime().toString();
			refreshView.onHeaderRefreshComplete("今天  "
					+ a.substring(a.length() - 8, a.length()));
		}
	}

	@Override
	public void accessServer(int identify) {
		LoadDataTask task = new LoadDataTask();
		task.execute(identify, this, this);
	}

	@Override
	public Object getResponse(int identify) {
		Object response = null;
		switch (identify) {
		case 1:
			HomeRequest request = new HomeRequest(2, 0, order_type, network,
					page, 5);
			response = mJsonFactory.getData(
					"http://www.shop.example/mobile/api.php?m=Tao&a=getList", request, 1);
			break;

		default:
			break;
		}
		return response;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions past the loaded list are ignored, so get(position) stays in range.
			if (position < mList.size()) {
				// A user id of 0 means not logged in, so the login screen opens instead of the
				// item page.
				if (UserInfoUtil.getId() != 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(NineteenActivity.this, WebActivity.class);
					bundle.putString("numIid", mList.get(position).num_iid);
					bundle.putString("tcFrom", "207");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NineteenActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.push_left_out,
						R.anim.push_right_in);
			}

		}
	};

	@Override
	public void onReceiveData(Object data) {
		closePd();
		if (data instanceof HomeResponse) {
			HomeResponse result = (HomeResponse) data;
			/** 适配器持有mList，刷新时必须操作同一个对象 **/
			if (page == 1) {
				mList.clear();
				toTop();
			}
			if (result.list != null) {
				mList.addAll(result.list);
			}
			adapter.notifyDataSetChanged();
			if (result.list == null || result.list.size() == 0) {
				ToastUtil.show(this, "没有数据了");
			}
			is_load = true;
		} else if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}
	public void toTop(){
		// Smooth scrolling runs only on SDK levels above 13; on older ones the grid stays where it
		// is.
		if (Build.VERSION.SDK_INT > 13){
			mGridView.smoothScrollToPositionFromTop(0, 0, 500);}
	}

	NineAdapter.onIndexListener1 indexListener1 = new NineAdapter.onIndexListener1() {

		@Override
		public void srcoll(boolean is_bottom) {
			if (is_bottom) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}

		}

		@Override
		public void back(int sum) {
			// Loads more when the adapter reports a position within the last three rows, e.g. 20
			// items and sum 18 trigger the next page. Lists of 3 or fewer items never page.
			if (mList.size() > 3 && sum > mList.size() - 3) {
				if (is_load) {
					page++;
					accessServer(1);
					is_load = false;
				}
			}
		}
	};

	/**
	 * Must run before any fetch, because it creates mList and the adapter that onReceiveData
	 * fills. InitImageView must also run before one and two are computed, since they depend on
	 * offset and bmpW.
	 */
	public void initviews() {
		sign = (ImageView) findViewById(R.id.nine_sign);

		top = (ImageView) findViewById(R.id.nine_to_top);
		top.setAlpha(200);
		t1 = (TextView) findViewById(R.id.nine_title1);
		t2 = (TextView) findViewById(R.id.nine_title2);
		t3 = (TextView) findViewById(R.id.nine_title3);
		InitImageView();
		// One tab width, e.g. 80 * 2 + 200 = 360, and two is 720, the start of the third tab.
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
		setColorAndSign();
		refreshView = (PullToRefreshView) findViewById(R.id.nine_la);
		mGridView = (GridView) findViewById(R.id.nine_grid);
		mList = new ArrayList<HomeModel>();
		adapter = new NineAdapter(this, mList, mGridView, indexListener1);
		mGridView.setAdapter(adapter);
		top.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.nine_title_lin))
				.setOnClickListener(this);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		mGridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nine_to_top:
			closePd();
			toTop();
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.nine_title1:
			page = 1;
			index = 0;
			order_type = 0;
			// Resetting is_down means a later price-tab click starts again with order_type 2.
			is_down = false;
			setColorAndSign();
			setSlidingTab();
			showPd();
			accessServer(1);
			break;
		case R.id.nine_title2:
			page = 1;
			index = 1;
			order_type = 1;
			is_down = false;
			setColorAndSign();
			setSlidingTab();
			showPd();
			accessServer(1);
			break;
		// The price tab reads is_down before setColorAndSign flips it. The first click (is_down
		// false) sorts with order_type 2 and shows the up icon; the next click sends order_type 3
		// and shows the down icon.
		case R.id.nine_title_lin:
			page = 1;
			index = 2;
			if (is_down) {
				order_type = 3;
			} else {
				order_type = 2;
			}
			setColorAndSign();
			setSlidingTab();
			showPd();
			accessServer(1);
			break;
		default:
			break;
		}
	}

	public void setSlidingTab() {
		/** 移动动画 **/
		if (index != currIndex) {
			// Animations run between the x positions offset, one and two. setFillAfter keeps the
			// cursor at the end point, because the image matrix itself still holds the first
			// position.
			TranslateAnimation animation = null;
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
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * Greys all three titles and resets the price icon, then highlights the tab for index. For
	 * index 2 it also sets the arrow icon and toggles is_down.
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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits one second before reloading page 1, so the pull animation stays visible.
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

	/**
	 * Only closes the footer; loading more comes from the adapter's back callback, not from
	 * pulling the footer.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetState(1);
			}
		}, 1000);

	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new pool is built on each start and released in onStop. music holds the sound id that
		// SetState plays.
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
		// Same rollback as a failed reply in onReceiveData, so the timed-out page is requested
		// again.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

}
