/*
 * Searches goods by keyword and shows the results in a paged grid with pull-to-refresh. Every
 * search goes through accessServer(37), whose getResponse builds a TaoSearchRequest from the
 * current page and search_key. onReceiveData replaces the list on page 1 and appends on later
 * pages. The page and is_load fields are shared by the scroll callback that asks for the next
 * page, the reply handler and overTime, so that one next-page request is pending at a time and a
 * failed one is rolled back. Tapping an item opens the product in WebActivity, or LoginActivity
 * when no user id is stored.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.NineAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.TaoSearchRequest;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.response.HomeResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TaoSearchResultActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AccessServerInterface {

	private PullToRefreshView la;
	public String search_key;
	private EditText mResult;
	private GridView mGridView;
	private TextView mState;
	private ImageView del;
	private NineAdapter adapter;
	public List<HomeModel> mList;
	/**
	 * True when no next-page request is pending; the scroll callback checks it before raising
	 * page.
	 */
	public boolean is_load;
	private ImageView top;
	private int music;
	private SoundPool sp;
	// 搜索
	public int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tao_search_result);
		initviews();
		search_key = getIntent().getStringExtra("keyword");
		if (!StringUtil.isEmpty(search_key)) {
			accessServer(37);
			showPd("");
			// Setting the text fires textWatcher, which shows the delete icon.
			mResult.setText(search_key);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is shown first for every click, so each branch that does not start a request
		// closes it again.
		showPd();
		switch (v.getId()) {
		case R.id.search_result_back:
			closePd();
			this.onBackPressed();
			break;
		case R.id.search_result_title_del:
			closePd();
			mResult.setText("");
			break;
		case R.id.bt_result_fanlib_search:
			search_key = mResult.getText().toString();
			if (!StringUtil.isEmpty(search_key)) {
				page = 1;
				accessServer(37);
			} else {
				closePd();
			}
			break;
		case R.id.result_to_top:
			closePd();
			toTop();
			break;
		default:
			break;
		}
	}

	@Override
	public void accessServer(int type) {
		LoadDataTask task = new LoadDataTask();
		task.execute(type, this, this);
	}

	@Override
	public Object getResponse(int type) {
		TaoSearchRequest request = null;
		Object result = null;
		switch (type) {
		case 37:
			// 按关键词搜索商品
			request = new TaoSearchRequest(page, 1, search_key);
			result = mJsonFactory.getData(
					"http://www.api-host.example/mobile/api.php?m=Tao&a=searchTaoByKeyword", request, type);
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		if (response instanceof HomeResponse)
		{
			HomeResponse res = (HomeResponse) response;
			// A first page replaces the previous results and scrolls back to the top; later pages
			// are appended.
			if (page == 1) {
				mList.clear();
				toTop();
			}
			mList.addAll(res.list);
			adapter.notifyDataSetChanged();
			is_load = true;
			if (page != 1) {
				mState.setText("");
			}
			if(mList.size()==0){
				mState.setText("您的搜索暂无内容");
			}
		} else if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}

	public void initviews() {
		top = (ImageView) findViewById(R.id.result_to_top);
		top.setAlpha(200);
		del = (ImageView) findViewById(R.id.search_result_title_del);
		mState = (TextView) findViewById(R.id.result_list_state);
		mResult = (EditText) findViewById(R.id.search_result_title_info);
		la = (PullToRefreshView) findViewById(R.id.result_la);
		mList = new ArrayList<HomeModel>();
		
		mGridView=(GridView) findViewById(R.id.result_grid);
		adapter = new NineAdapter(this, mList, mGridView, indexListener);
		mGridView.setAdapter(adapter);
		
		top.setOnClickListener(this);
		mResult.setOnKeyListener(keyListener);
		mResult.addTextChangedListener(textWatcher);
		findViewById(R.id.search_result_back).setOnClickListener(this);
		findViewById(R.id.bt_result_fanlib_search).setOnClickListener(this);
		del.setOnClickListener(this);
		la.setOnHeaderRefreshListener(this);
		la.setOnFooterRefreshListener(this);
		
		mGridView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent;
	        if (UserInfoUtil.getId() != 0) {
	            intent = new Intent();
	            Bundle bundle = new Bundle();
	            intent.setClass(TaoSearchResultActivity.this, WebActivity.class);
	            // position indexes mList directly, the same list given to NineAdapter.
	            bundle.putString("numIid", mList.get(position).num_iid);
	            bundle.putString("tcFrom", "222");
	            intent.putExtras(bundle);
	        }else{
	        	intent=new Intent(TaoSearchResultActivity.this,LoginActivity.class);
	        }
	        startActivity(intent);
		}
		
	};

	private void SetState(int num) {
		// 刷新
		if (num == 0) {
			if (UserInfoUtil.getMusicFlag() == 1) {
				// 拉下动画
				sp.play(music, 1, 1, 0, 0, 1);
			}
			String time = SystemUtil.getSystermTime().toString();
			// Shows the last eight characters of the system time string after "今天".
			la.onHeaderRefreshComplete("今天  "
					+ time.substring(time.length() - 8, time.length()));
		}
		// 正在加载
		else {
			la.onFooterRefreshComplete();
		}
	}
	NineAdapter.onIndexListener1 indexListener = new NineAdapter.onIndexListener1() {

		@Override
		public void srcoll(boolean visible) {
			if (visible) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}
		}

		@Override
		public void back(int indexs) {
			// Asks for the next page when the adapter reports an index in the last two items of a
			// list longer than three and no load is pending; e.g. with 20 items, index 18 or 19
			// requests page 2 and clears is_load until the reply or timeout.
			if (mList.size()>3&&indexs > mList.size() - 3 && is_load) {
				page++;
				accessServer(37);
				is_load = false;
			}
		}
		
	};
	
	
	// 搜索自动隐藏删除图标
	TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (mResult.getText().toString() != null
					&& !mResult.getText().toString().equals("")) {
				del.setVisibility(View.VISIBLE);
			} else {
				del.setVisibility(View.GONE);
			}
		}
	};

	// 自动执行搜索
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// 处理软键盘的软键比enter来执行其他的操作，点击了之后软键盘自动收。
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager mInMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (mInMethodManager.isActive()) {
					mInMethodManager.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				search_key = mResult.getText().toString();
				if (!StringUtil.isEmpty(search_key)) {
					page = 1;
					showPd();
					accessServer(37);
				}
				flag = true;
			}
			return flag;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Created in onStart and released in onStop, so sp is usable only while the activity is
		// started; SetState plays through it.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.pull_newdate, 1);
	}

	@Override
	protected void onStop() {
		sp.release();
		super.onStop();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only ends the footer animation; further pages are loaded by the scroll callback, not
		// here.
		SetState(1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新，去到第一页
		la.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				page = 1;
				SetState(0);
				showPd();
				accessServer(37);
			}
		}, 1000);
	}
	/**
	 * 滚动到列表顶部
	 */
	public void toTop() {
		// Scrolls only on API 14 and above; on older devices the grid keeps its position.
		if (Build.VERSION.SDK_INT > 13) {
			 mGridView.smoothScrollToPositionFromTop(0, 0);
		}
	}
	@Override
	public void overTime() {
		closePd();
		// Same rollback as in onReceiveData, applied to a next-page request that timed out.
		if (page > 1 && !is_load) {
			page--;
			is_load = true;
		}
	}
}
