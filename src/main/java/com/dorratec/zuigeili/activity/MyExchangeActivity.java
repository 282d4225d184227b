/*
 * Shows the user's exchange records in a pull-to-refresh list split across three status tabs with
 * a sliding underline cursor. A tab click recolours the labels, moves the cursor, resets to page 1
 * and requests key 17. getResponse builds a paged request from page and type, and onReceiveData
 * replaces or extends the list the adapter shares. Footer pulls fetch the next page and header
 * pulls reload page 1. A failed or timed-out paged load steps page back, so the same page is asked
 * for again.
 */
package com.dorratec.zuigeili.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MyExchangeAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyExchangeRequest;
import com.dorratec.zuigeili.json.model.MyExchangeModel;
import com.dorratec.zuigeili.json.response.MyExchangeResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyExchangeActivity extends BaseActivity implements
        android.view.View.OnClickListener, AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView pullToView;
	
	private ListView mListView;

	private TextView tvWaitHandle, tvConverted, tvReject;

	/**
	 * Created in initviews and handed to the adapter, so clearing or adding here shows up after
	 * notifyDataSetChanged.
	 */
	public List<MyExchangeModel> mlist;

	private MyExchangeAdapter adapter;

	private ImageView cursor;
	
	private TextView mState;
	
	/**
	 * Tab the cursor currently sits under; setSlidingTab compares it with index to choose where
	 * the slide starts.
	 */
	private int currIndex = 0;

	private int bmpW;

	private int offset = 0;

	/**
	 * X offsets for the second and third tab: one is a full tab slot (offset*2 + bmpW), two is
	 * twice that.
	 */
	private int one, two;

	/**
	 * Page to request next; page 1 replaces the list, later pages append to it.
	 */
	public int page=1;
	
	/**
	 * Status filter sent to the server: 0, 2 or 3 for tabs 0, 1 and 2.
	 */
	private int type=0;

	/**
	 * Tab picked by the last click, 0 to 2, read by setColor and setSlidingTab.
	 */
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exchange);
		setTitleAndBackListener("兑换记录", this);
		// Must run before the adapter is built, because it creates mlist.
		initviews();
		adapter = new MyExchangeAdapter(this, mlist);
		mListView.setAdapter(adapter);
		showPd();
		accessServer(17);
	}

	@Override
	public void accessServer(int requestKey) {
		LoadDataTask mTask = new LoadDataTask();
		Object[] params = new Object[] { requestKey, this, this };
		mTask.execute(params);
	}

	public void initviews() {
		tvWaitHandle = (TextView) findViewById(R.id.convertrecord_wait_handle);
		tvConverted = (TextView) findViewById(R.id.convertrecord_converted);
		tvReject = (TextView) findViewById(R.id.convertrecord_reject);
		mState = (TextView) findViewById(R.id.my_exchange_list_state);
		InitImageView();
		// Needs offset and bmpW from InitImageView. Example: a 1080 px screen and a 120 px bitmap
		// give offset 120, one 360 and two 720.
		one = offset * 2 + bmpW;
		two = one * 2;
		setColor();
		mListView = (ListView) findViewById(R.id.lv_my_exchange);
		pullToView = (PullToRefreshView) findViewById(R.id.my_exchange_la);

		mlist = new ArrayList<MyExchangeModel>();

		tvWaitHandle.setOnClickListener(this);
		tvConverted.setOnClickListener(this);
		tvReject.setOnClickListener(this);
		pullToView.setOnFooterRefreshListener(this);
		pullToView.setOnHeaderRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab sets its index and server type, then setSlidingTab resets page to 1 so the
		// response replaces the list.
		case R.id.convertrecord_wait_handle:
			index = 0;
			type=0;
			setColor();
			setSlidingTab();
			showPd();
			accessServer(17);
			break;
		case R.id.convertrecord_converted:
			index = 1;
			type=2;
			setColor();
			setSlidingTab();
			showPd();
			accessServer(17);
			break;
		case R.id.convertrecord_reject:
			index = 2;
			type=3;
			setColor();
			setSlidingTab();
			showPd();
			accessServer(17);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * Centers the tab cursor under the first of the three tabs.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.exchange_mall_tab);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_tab_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the bitmap in a one-third slot, e.g. (1080/3 - 120)/2 = 120.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public Object getResponse(int requestKey) {
		Object res = null;
		switch (requestKey) {
		// Only key 17 is handled; any other key returns null.
		case 17:
			MyExchangeRequest request = new MyExchangeRequest(page,type);
			res = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=User&a=getExchangeList", request,
					17);
			break;
		}
		return res;
	}

	@Override
	public void onReceiveData(Object data) {
		closePd();
		if (data instanceof MyExchangeResponse) {
			MyExchangeResponse mResponse = (MyExchangeResponse) data;
			if(page==1){
				mlist.clear();
			}
			if (mResponse.list != null) {
				mlist.addAll(mResponse.list);
			}
			adapter.notifyDataSetChanged();
			// An empty page after the first means the end was reached, so a toast tells the user.
			if(mResponse.list == null || mResponse.list.size() == 0){
				if(page>1){ToastUtil.show(this, "没有数据了");}
			}
			// Later pages clear the state text; the empty message is set only when no records are
			// held at all.
			if(page!=1){mState.setText("");}
			if (mlist.size() == 0)
				mState.setText("您的兑换记录暂无数据");
		} else if (page > 1) {
			page--;
		}
	}

	/**
	 * 
	 * 坐标偏移量的设置
	 */
	public void setSlidingTab() {
		page=1;
		mState.setText("");
		// Page and state text are reset even when the tab already selected is clicked again.
		if (index == currIndex)
			return;
		// Each pair of distinct tabs 0 to 2 has a case below, so animation is set once this point
		// is reached.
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
		// Keeps the cursor at the end of the 300 ms slide; currIndex now matches, so the next
		// slide starts from here.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	@Override
	public void overTime() {
		closePd();
		// Undoes the increment from onFooterRefresh, without going below page 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After one second, advances the page and requests it; the footer is marked done as soon
		// as the request starts, not when data arrives.
		pullToView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				accessServer(17);
				pullToView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		pullToView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				accessServer(17);
				showPd();
				String cTime = SystemUtil.getSystermTime().toString();
				// Keeps only the last eight characters of the system time string, after a fixed
				// prefix.
				cTime = "今天" + "  " + cTime.substring(cTime.length() - 8, cTime.length());
				pullToView.onHeaderRefreshComplete(cTime);
			}
		}, 1000);
	}
	
	/**
	 * Resets all three labels to the light colour, then highlights the one matching index.
	 */
	public void setColor() {
		tvWaitHandle.setTextColor(getResources().getColor(R.color.text_color_light_black));
		tvConverted.setTextColor(getResources().getColor(R.color.text_color_light_black));
		tvReject.setTextColor(getResources().getColor(R.color.text_color_light_black));
		switch (index) {
		case 0:
			tvWaitHandle.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			tvConverted.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 2:
			tvReject.setTextColor(getResources().getColor(R.color.main_color));
			break;
		}
	}

}
