/*
 * Shows the user's order list under two tabs, with a sliding tab cursor, pull-to-refresh paging
 * and a long-press popup that copies an order number or product name. onCreate, both tab clicks
 * and both pull handlers call accessServer(15), which gives the id and this activity to a
 * LoadDataTask. getResponse builds a MyOrderRequest from the current type and page, and
 * onReceiveData takes the parsed MyOrderResponse. The fields index, type and page are shared
 * state. A tab click sets index and type, setSlidingTab resets page to 1, and onReceiveData then
 * replaces the list on page 1 or appends to it on later pages.
 */
package com.dorratec.zuigeili.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.MyOrderAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.MyOrderRequest;
import com.dorratec.zuigeili.json.model.MyOrderModel;
import com.dorratec.zuigeili.json.response.MyOrderResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Tab indicator image that slides under the selected tab; InitImageView sets its start
	 * position.
	 */
	private ImageView cursor;
	private TextView t1, t2;
	/**
	 * Distance in pixels between the cursor's positions under the two tabs, offset * 2 + bmpW;
	 * with offset 170 and bmpW 200 it is 540, half of a 1080-pixel screen.
	 */
	private int one;
	private int offset = 0;
	private int bmpW;
	private LinearLayout order_question;
	private String order_name, product_name;
	/**
	 * Tab the cursor currently sits under; index is the tab just chosen, and setSlidingTab
	 * animates only when the two differ.
	 */
	private int currIndex = 0;
	private int index;
	private MyOrderAdapter adapter;
	private ListView mListView;
	/**
	 * Passed to the adapter at creation; the shown code only clears and appends to it after
	 * initviews creates it, and never reassigns it.
	 */
	public List<MyOrderModel> mlist;
	/**
	 * 1-based page number sent with each request; page 1 means the response replaces the list.
	 */
	public int page = 1;
    private TextView mState;
    private PullToRefreshView la;
	/**
	 * Order filter sent in MyOrderRequest: 1 for the first tab, 2 for the second.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		setTitleAndBackListener("我的订单", this);
		// Must run before the adapter is built, because it creates mlist and finds mListView.
		initviews();
		adapter = new MyOrderAdapter(this, mlist);
		mListView.setAdapter(adapter);
		// The progress dialog stays up until onReceiveData or overTime calls closePd.
		showPd();
		accessServer(15);
	}

	@Override
	public void accessServer(int id) {
		LoadDataTask reBatetask = new LoadDataTask();
		Object[] datas = new Object[] { id, this, this };
		reBatetask.execute(datas);
	}

	@Override
	public Object getResponse(int id) {
		Object odata = null;
		switch (id) {
		case 15:
			// Reads the current type and page fields, so callers set them before calling
			// accessServer.
			MyOrderRequest  mReq = new  MyOrderRequest(type,page);
			odata = mJsonFactory.getData("http://www.shop.example/mobile/api.php?m=User&a=getOrderList", mReq, 15);
			break;

		default:
			break;
		}
		return odata;
	}

	@Override
	public void onReceiveData(Object odata) {
		closePd();
		if (odata instanceof MyOrderResponse) {
			MyOrderResponse mresponse = (MyOrderResponse) odata;
			// A first-page load replaces the list; later pages append to it.
			if (page == 1) {
				mlist.clear();
			}
			if (mresponse.list != null) {
				mlist.addAll(mresponse.list);
			}
			adapter.notifyDataSetChanged();
			// An empty or missing list after the first page means no more orders; for example, if
			// page 3 returns nothing, the toast shows and mlist keeps pages 1 and 2.
			if ((mresponse.list == null || mresponse.list.size() == 0)
					&& page > 1) {
				ToastUtil.show(this, "没有数据了");
			}
			// The empty-state text changes only on a first-page load.
			if (page == 1) {
				if (mlist.size() == 0) {

					mState.setText("您的订单暂无数据");
				} else {
					mState.setText("");
				}
			}
		}
	}

	public void initviews() {
		t1 = (TextView) findViewById(R.id.total_tbw);
		t2 = (TextView) findViewById(R.id.myorder_sc);
        mState= (TextView) findViewById(R.id.my_order_list_state);

		order_question = (LinearLayout) findViewById(R.id.my_order_question);
		// Sets offset and bmpW, which the next line needs.
		InitImageView();
		one = offset * 2 + bmpW;
		// index starts at 0, so the first tab is highlighted on entry.
		setColor();
		mListView = (ListView)findViewById(R.id.lv_myorder);
        la = (PullToRefreshView) findViewById(R.id.my_order_la);
		mlist = new ArrayList<MyOrderModel>();
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		order_question.setOnClickListener(this);
        la.setOnFooterRefreshListener(this);
        la.setOnHeaderRefreshListener(this);
		mListView.setOnItemLongClickListener(listener);
	}

	AdapterView.OnItemLongClickListener listener = new AdapterView.OnItemLongClickListener() {

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		order_name = mlist.get(position).order_sn;
		// A null or empty product name selects popup variant 0, which has no product-name row.
		if (mlist.get(position).product_name == null|| mlist.get(position).product_name.equals("")) {
          showPopo(view,0);
		}else {
			product_name = mlist.get(position).product_name;
			showPopo(view,1);
		}
		 // Returning false means the long press is not reported as consumed.
		 return false;
		}
	};



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		// Each tab sets index and type, recolors the labels, resets page through setSlidingTab,
		// then reloads.
		case R.id.total_tbw:
			//全部
			index = 0;
			type = 1;
			setColor();
			setSlidingTab();
			showPd();
			accessServer(15);
			break;
		case R.id.myorder_sc:
		    index = 1;
			type = 2;
			setColor();
			setSlidingTab();
			showPd();
			accessServer(15);
			break;
		case R.id.my_order_question:
			startActivity(new Intent(this,OrderQuestionActivity.class));
			overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After one second this requests the next page; the footer is marked complete as soon as
		// the request starts, without waiting for data.
		la.postDelayed(new Runnable() {
			public void run() {
				page++;
				accessServer(15);
				la.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		la.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				accessServer(15);
				showPd();
				// The header label uses the last eight characters of the string from
				// SystemUtil.getSystermTime.
				String tid =SystemUtil.getSystermTime().toString();
				la.onHeaderRefreshComplete("今天  "+tid.substring(tid.length()-8,tid.length()));
			}
		}, 1000);
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.myorder_tab);
		// Width in pixels of the decoded tab image.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_tab_order).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centers the cursor in the left half of the screen: a width of 1080 and bmpW of 200 give
		// (540 - 200) / 2 = 170.
		offset = (dm.widthPixels / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	@Override
	public void overTime() {
		closePd();
	}

	public void setColor() {
		// 先清除颜色
		t1.setTextColor(getResources().getColor(R.color.text_color_light_black));
		t2.setTextColor(getResources().getColor(R.color.text_color_light_black));
		// Both labels were just reset to light black, so only the tab at index ends up
		// highlighted; any other index leaves both unhighlighted.
		switch (index) {
		case 0:
			// 清楚后进行设置
			t1.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			// 清楚后进行设置
			t2.setTextColor(getResources().getColor(R.color.main_color));
			break;
		}
	}

	public void setSlidingTab() {
		TranslateAnimation animation = null;
		// Page goes back to 1 so the next request replaces the list, and the state text stays
		// blank until that response.
		page = 1;
		mState.setText("");
		if (index != currIndex) {
			switch (index) {
			case 0:
				// Tab 0 moves the cursor from one to offset and tab 1 the reverse; with fill-after
				// and 300 ms, the cursor stays at the end position.
				animation = new TranslateAnimation(one, offset, 0, 0);
				break;
			case 1:
				animation = new TranslateAnimation(offset, one, 0, 0);
				break;
			}
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {

		// Uses the deprecated android.text.ClipboardManager, hence the SuppressWarnings; the text
		// is trimmed before it is stored.
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	private PopupWindow popup;
	/**
	 * last 0 hides the product-name row and its separator line; any other value shows the order
	 * number, product name and close rows.
	 */
	public void showPopo(View v,int last) {
		View view = View.inflate(this, R.layout.layout_popo, null);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.popupwindow_ll1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.popupwindow_ll2);
		if (last==0) {
			ll2.setVisibility(View.GONE);
			TextView non= (TextView) view.findViewById(R.id.popuwindw_line);
			non.setVisibility(View.GONE);
		}
		LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.popupwindow_ll3);
		// Focusable, with a transparent background drawable, which PopupWindow uses to handle
		// outside touches.
		popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final int[] location = new int[2];
		// Screen coordinates of the pressed row, used to place the popup.
		v.getLocationOnScreen(location);// 算出控件的位置
		// Scales the popup from 0 to full size around its center over 500 ms.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		view.setAnimation(animation);
		popup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0], location[1] - popup.getHeight());
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the order number stored by the long press; each row handler dismisses the
				// window held in the popup field.
				copy(order_name, MyOrderActivity.this);
				ToastUtil.show(MyOrderActivity.this, "订单号已经复制");
				popup.dismiss();
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copy(product_name, MyOrderActivity.this);
				ToastUtil.show(MyOrderActivity.this, "商品名称已经复制");
				popup.dismiss();
				
			}
		});
		ll3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
}
