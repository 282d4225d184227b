/*
 * Shows a grid of mall items for one of three category tabs, with an animated cursor under the
 * selected tab. A tab click sets index and cid, restarts at page 1, recolors the titles, slides
 * the cursor and requests code 2. getResponse builds a MallRequest from cid and page, and
 * onReceiveData refills mList for the adapter. Every resume clears the list and reloads. Tapping
 * an item opens its jump_url in WebActivity when UserInfoUtil holds a nonzero id, and
 * LoginActivity otherwise.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MallAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MallRequest;
import com.dorratec.zuigeili.json.model.MallModel;
import com.dorratec.zuigeili.json.response.MallResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TextView t1, t2, t3;
	/**
	 * currIndex is the tab the cursor sits under; index is the tab just chosen, and setSlidingTab
	 * moves the cursor from one to the other.
	 */
	private int currIndex = 0;
	private int bmpW;// 动画图片宽度
	private int offset = 0; // 动画图片偏移量
	private ImageView cursor;// 动画图片
	private int index;
	/**
	 * Cursor x values for the second and third tab, set in initviews from offset and bmpW.
	 */
	private int one;
	private int two;
	private PullToRefreshView la;
	public List<MallModel> mList;
	private MallAdapter adapter;
	/**
	 * Category id sent with the request: 0, 10 or 12 for the three tabs.
	 */
	public int cid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		setTitleAndBackListener("商城返利", this);
		mList = new ArrayList<MallModel>();
		initviews();
	}

	@Override
	public void onClick(View v) {
		// Every click restarts at page 1, so onReceiveData replaces the list instead of appending.
		// A click on anything other than the three titles goes back.
		page = 1;
		switch (v.getId()) {
		case R.id.mall_title1:
			index = 0;
			cid = 0;
			setColor();
			setSlidingTab();
			accessServer(2);
			break;
		case R.id.mall_title2:
			index = 1;
			cid = 10;
			setColor();
			setSlidingTab();
			accessServer(2);
			break;
		case R.id.mall_title3:
			index = 2;
			cid = 12;
			setColor();
			setSlidingTab();
			accessServer(2);
			break;
		default:
			onBackPressed();
			break;
		}
	}

	/**
	 * 初始化图片头标
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.mall_tab);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_tab_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centers the tab image within one third of the screen. For example, a 1080 px screen and
		// a 200 px image give (360 - 200) / 2 = 80.
		offset = (dm.widthPixels / 3 - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	public int page = 1;

	@Override
	public void accessServer(int requestCode) {
		LoadDataTask task = new LoadDataTask();
		task.execute(requestCode, this, this);
	}

	@Override
	public Object getResponse(int requestCode) {
		Object object = null;
		if (requestCode == 2) {
			MallRequest MallRequest = new MallRequest(cid, page);
			object = mJsonFactory.getData(
					"http://www.shop.example/mobile/api.php?m=Mall&a=getList",
					MallRequest, 2);
		}
		return object;
	}

	@Override
	public void onReceiveData(Object object) {
		if (object instanceof MallResponse) {
			MallResponse mallResponse = (MallResponse) object;
			// Page 1 replaces the list and later pages append. A null or empty list leaves the
			// grid as it was and shows the no-more-data toast.
			if (page == 1) {
				mList.clear();
			}
			if (mallResponse.list != null) {
				mList.addAll(mallResponse.list);
			}
			adapter.notifyDataSetChanged();
			if (mallResponse.list == null || mallResponse.list.size() == 0) {
				ToastUtil.show(this, "没有数据了");
			}
		}
		closePd();
	}

	public void initviews() {
		t1 = (TextView) findViewById(R.id.mall_title1);
		t2 = (TextView) findViewById(R.id.mall_title2);
		t3 = (TextView) findViewById(R.id.mall_title3);
		InitImageView();
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		t3.setOnClickListener(this);
		// One tab step is two margins plus the image width, about one third of the screen. With
		// the numbers above, 80 * 2 + 200 = 360, so two = 720.
		one = offset * 2 + bmpW;// 移动一个标签的偏移量
		two = one * 2;
		setColor();
		la = (PullToRefreshView) findViewById(R.id.mall_la);
		la.setOnHeaderRefreshListener(this);
		la.setOnFooterRefreshListener(this);
		GridView grid = (GridView) findViewById(R.id.mall_grid);
		adapter = new MallAdapter(this, mList);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			if (UserInfoUtil.getId() != 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(MallActivity.this, WebActivity.class);
				bundle.putString("mallUrl", mList.get(position).jump_url);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MallActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only closes the footer indicator after 1000 ms; no further page is requested.
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				la.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		la.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The label is the word for today followed by the last eight characters of the
				// system time string, which needs at least eight characters for substring to work.
				String label = SystemUtil.getSystermTime().toString();
				la.onHeaderRefreshComplete("今天  "
						+ label.substring(label.length() - 8, label.length()));
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, including a return from WebActivity or LoginActivity, empties the grid and
		// reloads with the current cid and page.
		showPd();
		mList.clear();
		adapter.notifyDataSetChanged();
		accessServer(2);
	}

	@Override
	public void overTime() {
		closePd();
	}

	/**
	 * Resets all three titles to light black, then highlights the one at index; an index outside 0
	 * to 2 leaves none highlighted.
	 */
	public void setColor() {
		t1.setTextColor(getResources().getColor(R.color.text_color_light_black));
		t2.setTextColor(getResources().getColor(R.color.text_color_light_black));
		t3.setTextColor(getResources().getColor(R.color.text_color_light_black));
		switch (index) {
		case 0:
			t1.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			t2.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 2:
			t3.setTextColor(getResources().getColor(R.color.main_color));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置滑动TAB
	 */
	public void setSlidingTab() {
		// Does nothing when the chosen tab is already current. Otherwise it animates the cursor
		// from the old tab's x value to the new one's (offset, one or two), keeps it at the end
		// position through fill-after, and records the new tab as current.
		Animation animation = null;
		if (index != currIndex) {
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
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}
}
