/*
 * Shows a paged product grid with three sort tabs, a sliding underline cursor, pull-to-refresh and
 * a back-to-top button. Tab clicks and header refresh reset page to 1 and send request 1.
 * getResponse turns order_type, network and page into a HomeRequest, and onReceiveData either
 * replaces the list (page 1) or appends to it. The adapter's back callback requests the next page
 * when the visible position nears the end of mList. The is_load flag allows only one page request
 * at a time and is restored on data arrival or timeout, which also rolls page back when a later
 * page fails.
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
public class NineActivity extends BaseActivity implements View.OnClickListener,AccessServerInterface,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private GridView mGridView;
	private NineAdapter adapter;
	public List<HomeModel> mList;
	private ImageView top, sign, cursor;
	private TextView title1, title2, title3;
	/**
	 * Tab whose position the cursor currently shows; setSlidingTab compares it with index to pick
	 * the animation's start point.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 横线图片宽度
	/**
	 * Left margin that centres the cursor image within one third of the screen width.
	 */
	private int offset = 0;// 图片移动的偏移量
	private int tabPosition1, tabPosition2;// 页卡1、2的位置
	private int index;
	/**
	 * order_type is sent to the server as the sort mode: 0 and 1 for the first two tabs, 2 or 3
	 * for the price tab depending on is_down.
	 */
	public int order_type,network;
	public boolean is_down = false;// 判断是否降序
	/**
	 * True when no page request is pending; cleared by back() before loading more and set again by
	 * onReceiveData or overTime.
	 */
	private boolean is_load;
	private SoundPool soundPool;
	private int musicId;
	public int page = 1;
	private PullToRefreshView refreshView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine);
		
		String title = "";
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("title")){
				title = bundle.getString("title");
			}
		}
		setTitleAndBackListener(title,this);
		initviews();
		showPd();
		accessServer(1);
	}

	// 初始化动画
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.nine_tab);
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.img_tab_bg).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;// 获取分辨率宽度
		offset = (width / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将动画图片偏移到所设定的偏移量的位置
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	// 设置刷新时间
	public void SetState(int flag) {
		switch (flag) {
		case 0:
			if(UserInfoUtil.getMusicFlag() == 1){
				soundPool.play(musicId, 1, 1, 0, 0, 1);
			}
			String sysTime = SystemUtil.getSystermTime().toString();
			// Keeps the last 8 characters of the time string, so the string must have at least 8
			// characters.
			String timeString = sysTime.substring(sysTime.length() - 8,sysTime.length());
			refreshView.onHeaderRefreshComplete("今天  " + timeString);
			break;
		default:
			refreshView.onFooterRefreshComplete();
			break;
		}
	}

	// 点击gridview子项时的监听
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position check skips cells beyond mList, such as extra adapter items; a user id
			// of 0 sends the user to login instead of the detail page.
			if(position < mList.size()){
				if (UserInfoUtil.getId() != 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(NineActivity.this, WebActivity.class);
					bundle.putString("numIid", mList.get(position).num_iid);
					bundle.putString("tcFrom","207");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NineActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
			}
		}
	};

	@Override
	public void accessServer(int request) {
		(new LoadDataTask()).execute(request,this,this);
	}

	@Override
	public Object getResponse(int request) {
		Object object = null;
		switch (request) {

		case 1:
			HomeRequest homeRequest = new HomeRequest(2,
					0, order_type, network, page,2);
			object = mJsonFactory
					.getData(
							"https://www.api-host.example/mobile/api.php?m=Tao&a=getList",
							homeRequest, request);
			break;

		default:
			break;
		}
		return object;
	}

	/**
	 * Any result other than a HomeResponse counts as a failure; if it was a later page still
	 * pending, page is decremented so the next scroll retries the same page.
	 */
	@Override
	public void onReceiveData(Object object) {
		closePd();
		if(object instanceof HomeResponse){
			HomeResponse homeResponse = (HomeResponse) object;
			// Page 1 means a new sort or refresh, so old items are dropped and the grid scrolls
			// back to the top.
			if(page == 1){
				mList.clear();
				toTop();
			}
			if(homeResponse.list != null){
				mList.addAll(homeResponse.list);
			}
			adapter.notifyDataSetChanged();
			
			if(homeResponse.list == null || homeResponse.list.size() == 0){
				ToastUtil.show(NineActivity.this, "没有数据了");
			}
			is_load = true;
		}else if(page > 1 && !is_load){
			page--;
			is_load = true;
		}
	}

	private void initviews() {
		sign = (ImageView) findViewById(R.id.nine_sign);
		top = (ImageView) findViewById(R.id.nine_to_top);
		top.setAlpha(200);
		title1 = (TextView) findViewById(R.id.nine_title1);
		title2 = (TextView) findViewById(R.id.nine_title2);
		title3 = (TextView) findViewById(R.id.nine_title3);

		InitImageView();
		// Each tab is offset*2 + bmpW wide; with the numbers above, tabPosition1 = 360 and
		// tabPosition2 = 720.
		tabPosition1 = offset * 2 + bmpW;
		tabPosition2 = tabPosition1 * 2;
		setColorAndSign();
	
		refreshView = (PullToRefreshView)findViewById(R.id.nine_la);
		mGridView = (GridView) findViewById(R.id.nine_grid);
		
		mList = new ArrayList<HomeModel>();
		adapter = new NineAdapter(this, mList,mGridView,indexListener1);
		mGridView.setAdapter(adapter);
		
		top.setOnClickListener(this);
		findViewById(R.id.nine_title_lin).setOnClickListener(this);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		mGridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.nine_to_top:
			closePd();
			toTop();
			break;
		case R.id.nine_title1:
			page = 1;
			index = 0;
			order_type = 0;
			// Resetting is_down makes the next price-tab tap start with order_type 2.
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
		// order_type is chosen from is_down before setColorAndSign toggles it, so repeated
		// price-tab taps alternate 2, 3, 2 and so on.
		case R.id.nine_title_lin:
			page = 1;
			index = 2;
			if(is_down){
				order_type = 3;
			}else {
				order_type = 2;
			}
			setColorAndSign();
			setSlidingTab();
			showPd();
			accessServer(1);
			break;
		}
	}

	/**
	 * Only closes the footer after a second; further pages are loaded by the adapter's back
	 * callback instead.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SetState(1);
			}
		},1000);
	}

	/**
	 * After a one-second delay, reloads from page 1; SetState(0) runs first to end the header
	 * animation.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				page = 1;
				SetState(0);
				showPd();
				accessServer(1);
			}
		},1000);
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The pool is created here and released in onStop, so the refresh sound can only play
		// while the activity is started.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		musicId = soundPool.load(this, R.raw.pull_newdate, 1);
	}
	
	@Override
	protected void onStop() {
		soundPool.release();
		super.onStop();
	}

	/**
	 * A timeout undoes a pending page increment in the same way as a failed response, so paging
	 * can resume.
	 */
	@Override
	public void overTime() {
		closePd();
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}
	
	// 设置主标题色和按钮方向
	public void setColorAndSign() {
		title1.setTextColor(getResources().getColor(R.color.text_color_light_black));
		title2.setTextColor(getResources().getColor(R.color.text_color_light_black));
		title3.setTextColor(getResources().getColor(R.color.text_color_light_black));
		sign.setImageResource(R.drawable.btn_price_off);
		switch (index) {
		case 0:
			title1.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			title2.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 2:
			title3.setTextColor(getResources().getColor(R.color.main_color));
			if (is_down) {
				sign.setImageResource(R.drawable.btn_price_down);
			} else {
				sign.setImageResource(R.drawable.btn_price_up);
			}
			// The price tab flips is_down each time it is styled, so the arrow shows the direction
			// used by the request that was just sent.
			is_down = !is_down;
			break;
		}
	}
	
	// 滑动线动画
	public void setSlidingTab() {
		// index and currIndex always differ here and both lie in 0..2, so one switch branch always
		// assigns the animation.
		if(index != currIndex){
			TranslateAnimation animation = null;
			switch (index) {// 判断目标页卡
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(tabPosition1, offset, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(tabPosition2, offset, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, tabPosition1, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(tabPosition2, tabPosition1, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, tabPosition2, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(tabPosition1, tabPosition2, 0, 0);
				}
				break;
			}
			currIndex = index;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧
			animation.setDuration(300);// 设置动画时间
			cursor.startAnimation(animation);// 开始动画
		}
	}
	
    //回滚到顶部
	public void toTop(){
		final int height =0;
		// On SDK 13 or lower the grid is not scrolled.
		if(Build.VERSION.SDK_INT > 13){
			mGridView.smoothScrollToPositionFromTop(0,height,500);
		}
	}
	
	NineAdapter.onIndexListener1 indexListener1  = new NineAdapter.onIndexListener1() {
		
		@Override
		public void srcoll(boolean b) {
			if(b){
				top.setVisibility(View.VISIBLE);
			}else {
				top.setVisibility(View.GONE);
			}
		}
		
		// 接近列表末尾时加载下一页
		@Override
		public void back(int position) {
			if(mList.size() > 3){
				if(position > mList.size() - 3 && is_load){
		            page = page + 1;  
		            accessServer(1);
		            is_load = false;
		        }  
			}
		}
	};
}
