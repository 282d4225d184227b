/*
 * Shows the user's withdrawal records in a pull-to-refresh list with two tabs and a sliding
 * underline cursor. A tab click resets page to 1, recolours the labels and moves the cursor. It
 * then sets type to 1 or 2 and requests key 16. getResponse builds the paged request from type and
 * page, and onReceiveData replaces or extends the list the adapter shares. Footer pulls fetch the
 * next page, header pulls reload page 1, and failures or timeouts step page back.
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
import com.dorratec.zuigeili.adapter.MyHistoryAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyHistoryRequest;
import com.dorratec.zuigeili.json.model.MyHistoryModel;
import com.dorratec.zuigeili.json.response.MyHistoryResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryActivity extends BaseActivity implements
        View.OnClickListener, AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private TextView tvRebate, tvTotalRebate;

	private ListView mListView;

	private PullToRefreshView pullToView;

	private ImageView cursor;

	/**
	 * Created in initviews and shared with the adapter, which redraws it on notifyDataSetChanged.
	 */
	public List<MyHistoryModel> mlist;

	public int page = 1;

	private MyHistoryAdapter adapter;
	
	private TextView mState;

	/**
	 * Left margin that centres the cursor inside a half-screen tab slot.
	 */
	private int offset = 0;

	private int currIndex = 0;

	private int bmpW;

	/**
	 * X offset of the second tab: offset*2 + bmpW, one full slot.
	 */
	private int one;

	/**
	 * Record kind sent to the server: 1 for the first tab, 2 for the second.
	 */
	private int type = 1;

	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_history);
		setTitleAndBackListener("提现记录", this);
		initviews();

		// mlist only exists once initviews has run, so the adapter must be built after it.
		adapter = new MyHistoryAdapter(this, mlist, type);
		mListView.setAdapter(adapter);
		showPd();
		accessServer(16);

	}

	/**
	 * Centers the tab cursor under the first of the two tabs.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.iv_historyrecord_tab);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_tab_order).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: (1080/2 - 120)/2 = 210, so one becomes 2*210 + 120 = 540, half the screen.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public void accessServer(int requestKey) {
		LoadDataTask mTask = new LoadDataTask();
		Object[] params = new Object[] { requestKey, this, this };
		mTask.execute(params);
	}

	@Override
	public Object getResponse(int requestKey) {
		Object res = null;
		switch (requestKey) {
		// Only key 16 is handled; other keys return null.
		case 16:
			MyHistoryRequest mRequest = new MyHistoryRequest(type,page);
			res = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=User&a=getWithdrawList", mRequest,
					16);
			break;
		}
		return res;
	}

	@Override
	public void onReceiveData(Object data) {
		closePd();
		if (data instanceof MyHistoryResponse) {
			MyHistoryResponse mResponse = (MyHistoryResponse) data;
			// Page 1 replaces the records; later pages append.
			if(page==1){
				mlist.clear();
			}
			if (mResponse.list != null) {
				mlist.addAll(mResponse.list);
			}
			adapter.notifyDataSetChanged();
			// An empty later page means the end was reached.
			if (mResponse.list == null || mResponse.list.size() == 0) {
				if (page > 1) {
					ToastUtil.show(MyHistoryActivity.this, "没有数据了");
				}
			}
			// The empty message is shown only for a first page with no records; setSlidingTab
			// clears it when a tab is clicked.
			if (page == 1){
				if (mlist.size() == 0)
					mState.setText("您当前没有提现信息");
			}
		} else if (page > 1) {
			page--;
		}
	}

	public void initviews() {
		tvRebate = (TextView) findViewById(R.id.rebate_record);
		tvTotalRebate = (TextView) findViewById(R.id.total_rebate_record);
		mState = (TextView) findViewById(R.id.my_history_list_state);
		InitImageView();
		// Must follow InitImageView, which sets offset and bmpW.
		one = offset * 2 + bmpW;
		setColor();
		mListView = (ListView) findViewById(R.id.lv_history_myrebate);
		pullToView = (PullToRefreshView) findViewById(R.id.my_history_rebate_la);
		mlist = new ArrayList<MyHistoryModel>();

		tvRebate.setOnClickListener(this);
		tvTotalRebate.setOnClickListener(this);
		pullToView.setOnHeaderRefreshListener(this);
		pullToView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab load starts from page 1, so its response replaces the list.
		page = 1;
		switch (v.getId()) {
		case R.id.rebate_record:
			index = 0;
			setColor();
			setSlidingTab();
			// Set after setSlidingTab but before accessServer, which is when getResponse reads it.
			type = 1;
			showPd();
			accessServer(16);
			break;
		case R.id.total_rebate_record:
			index = 1;
			setColor();
			setSlidingTab();
			type = 2;
			showPd();
			accessServer(16);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void overTime() {
		closePd();
		// Undoes the footer's page increment, never going below page 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After one second, advances the page and requests it; the footer completes without
		// waiting for the response.
		pullToView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				accessServer(16);
				pullToView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		pullToView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				accessServer(16);
				showPd();
				String cTime = SystemUtil.getSystermTime().toString();
				// The label keeps the last eight characters of the system time string.
				cTime = "今天" + "  "
						+ cTime.substring(cTime.length() - 8, cTime.length());
				pullToView.onHeaderRefreshComplete(cTime);
			}
		}, 1000);
	}
	
	public void setColor() {
		tvRebate.setTextColor(getResources().getColor(R.color.text_color_light_black));
		tvTotalRebate.setTextColor(getResources().getColor(R.color.text_color_light_black));
		// Highlights the label matching index after both were reset.
		switch (index) {
		case 0:
			tvRebate.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			tvTotalRebate.setTextColor(getResources().getColor(R.color.main_color));
			break;
		}
	}

	/**
	 * 
	 * 坐标偏移量的设置
	 */
	public void setSlidingTab() {
		page = 1;
		mState.setText("");
		if (index == currIndex)
			return;
		// With two tabs and index differing from currIndex, the slide always comes from the other
		// tab, so each case sets animation.
		TranslateAnimation animation = null;
		switch (index) {
		case 0:
			animation = new TranslateAnimation(one, offset, 0, 0);
			break;
		case 1:
			animation = new TranslateAnimation(offset, one, 0, 0);
			break;
		}
		currIndex = index;
		// Holds the cursor at its end point after the 300 ms slide.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}
}
