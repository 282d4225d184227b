/*
 * Lays HomeModel products into a ListView two per row, so row p shows list items 2p and 2p+1. When
 * the count is odd, the last row shows only its left cell. For each cell, getView sets the price
 * and struck-through list price, a free-shipping label, a reminder icon, an ended label and a new
 * or price-change badge. The reminder icon appears when the product's num_iid is in the stored
 * "remind_list" and its status is 3. The ended label appears for status 2. Clicks report the
 * product's index in mList, not the row. Scroll handling matches the single-column adapter, with a
 * threshold of 10.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
	Context context;
	List<HomeModel> mList;
	onBottomTopListener bottomTopListener;
	ListView mListview;

	public HomeAdapter(Context context, List<HomeModel> mHomeModel,
			onBottomTopListener listener, View view, ListView mListview) {
		super();
		this.context = context;
		mList = mHomeModel;
		this.bottomTopListener = listener;
		mListview.addHeaderView(view);
		mListview.setOnScrollListener(scrollListener);
		this.mListview = mListview;
	}

	// Two products per row
	@Override
	public int getCount() {
		// The count is rounded up so an odd last product still gets a row; for example, 5 products
		// give ceil(2.5) = 3 rows, 4 give 2, and 0 give 0.
		return (int) Math.ceil((mList.size()*1.0)/2.0);
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; listeners receive mList indexes through onItemClick instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home, null);
		}
		LinearLayout pFirst = (LinearLayout) convertView
				.findViewById(R.id.item_home1);
		LinearLayout pSecond = (LinearLayout) convertView
				.findViewById(R.id.item_home2);
		// The odd last row hides the right cell, so it is shown again here in case this view is
		// recycled into a full row.
		pSecond.setVisibility(View.VISIBLE);
		final ImageView pimagLeft = (ImageView) convertView
				.findViewById(R.id.item_home_img);
		TextView mPriceLeft = (TextView) convertView
				.findViewById(R.id.item_home_price_now);
		TextView mOldPriceLeft = (TextView) convertView
				.findViewById(R.id.item_home_price_before);
		TextView mBaoyouLeft = (TextView) convertView
				.findViewById(R.id.item_home_price_type);
		TextView mTitleLeft = (TextView) convertView
				.findViewById(R.id.item_home_info);
		final TextView mNewLeft = (TextView) convertView
				.findViewById(R.id.item_home_sign);
		
		ImageView pTixingLeft = (ImageView) convertView
				.findViewById(R.id.item_tixing_left);
		TextView pEndDateLeft = (TextView) convertView
				.findViewById(R.id.end_date_left);

		final ImageView pimagRight = (ImageView) convertView
				.findViewById(R.id.item_home_img2);
		TextView mPriceRight = (TextView) convertView
				.findViewById(R.id.item_home_price_now2);
		TextView mOldPriceRight = (TextView) convertView
				.findViewById(R.id.item_home_price_before2);
		TextView mBaoyouRight = (TextView) convertView
				.findViewById(R.id.item_home_price_type2);
		TextView mTitleRight = (TextView) convertView
				.findViewById(R.id.item_home_info2);
		final TextView mNewRight = (TextView) convertView
				.findViewById(R.id.item_home_sign2);
		ImageView pTixingRight = (ImageView) convertView
				.findViewById(R.id.item_tixing_right);
		TextView pEndDateRight = (TextView) convertView
				.findViewById(R.id.end_date_right);
		
		ViewGroup.LayoutParams params1 = pimagLeft.getLayoutParams();
		// Each image is half of the width minus 25 dp; for example, a width of 720 with dip2px
		// returning 50 gives (720 - 50) / 2 = 335 using integer division.
		params1.height = (UserInfoUtil.getWidth() - ImageUtil.dip2px(context,
				25)) / 2;
		pimagLeft.setLayoutParams(params1);

		ViewGroup.LayoutParams params2 = pimagRight.getLayoutParams();
		params2.height = (UserInfoUtil.getWidth() - ImageUtil.dip2px(context,
				25)) / 2;
		pimagRight.setLayoutParams(params2);
		// Defaults for every optional marker are reset before the branches below, which only turn
		// markers on or off for the products they bind.
		mBaoyouLeft.setVisibility(View.VISIBLE);
		mBaoyouRight.setVisibility(View.VISIBLE);

		mNewLeft.setVisibility(View.GONE);
		mNewRight.setVisibility(View.GONE);
		
		pTixingLeft.setVisibility(View.GONE);
		pTixingRight.setVisibility(View.GONE);
		pEndDateLeft.setVisibility(View.GONE);
		pEndDateRight.setVisibility(View.GONE);
		
		// The reminder list is read from shared preferences on every bind, so a newly added
		// reminder shows the next time a row is bound.
		List<String> reminds=UserInfoUtil.getSharedPreferenceArray("remind_list");
		if(reminds.isEmpty()){
			reminds=new ArrayList<String>();
		}
		
		// Last row with an odd item count: only the left cell is filled
		if (position == this.getCount() - 1 && this.getCount()*2!=mList.size()) {
			pFirst.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the product's mList index, which is twice the row position for the
					// left cell.
					bottomTopListener.onItemClick(position*2);
				}
			});
			setimageview(mList.get(2 * position).image, pimagLeft);			
			pTixingLeft.setVisibility(View.GONE);
			pEndDateLeft.setVisibility(View.GONE);
			String num_iid=mList.get(2 * position).num_iid;
			// The reminder icon needs both conditions: the num_iid is stored in remind_list, and
			// the status is 3.
			if(reminds.contains(num_iid)&&mList.get(2 * position).status==3){
				pTixingLeft.setVisibility(View.VISIBLE);
			}
			if(mList.get(2 * position).status==2){
				pEndDateLeft.setText(R.string.newt_product_over);
				pEndDateLeft.setVisibility(View.VISIBLE);
			}
			if(mList.get(2 * position).price.equals(mList.get(2 * position).now_price)){
				mPriceLeft.setText("¥"+mList.get(2 * position).now_price);
				mOldPriceLeft.setVisibility(View.GONE);
			}else{
				mPriceLeft.setText("¥"+mList.get(2 * position).now_price);
				mOldPriceLeft.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				mOldPriceLeft.setText("¥"+mList.get(2 * position).price);
				mOldPriceLeft.setVisibility(View.VISIBLE);
			}
			
			mBaoyouLeft.setText("包邮");
			if (mList.get(2 * position).is_baoyou != 1) {
				mBaoyouLeft.setVisibility(View.GONE);
			}
			mTitleLeft.setText(mList.get(2 * position).title);
			// If both flags are 1, the price-change badge below overwrites the new badge, so the
			// price-change badge wins.
			if (mList.get(2 * position).is_new == 1) {
				mNewLeft.setText(R.string.newt_product_new);
				mNewLeft.setBackgroundResource(R.color.newv_product_icon_bg_new);
				mNewLeft.setVisibility(View.VISIBLE);
			}
			if (mList.get(2 * position).is_paigai == 1) {
				mNewLeft.setText(R.string.newt_product_paigai);
				mNewLeft.setBackgroundResource(R.color.newv_product_icon_bg_paigai);
				mNewLeft.setVisibility(View.VISIBLE);
			}
			bottomTopListener.backBottom(position);
			// INVISIBLE rather than GONE keeps the empty right cell taking up its space in the
			// row.
			pSecond.setVisibility(View.INVISIBLE);
		} else {
			// Full row: the left cell binds item 2p and the right cell binds item 2p+1; for
			// example, row 1 shows items 2 and 3.
			setimageview(mList.get(2 * position).image, pimagLeft);
			setimageview(mList.get(2 * position + 1).image, pimagRight);
			String num_iid1=mList.get(2 * position).num_iid;
			if(reminds.contains(num_iid1)&&mList.get(2 * position).status==3){
				pTixingLeft.setVisibility(View.VISIBLE);
			}
			String num_iid2=mList.get(2 * position +1).num_iid;
			if(reminds.contains(num_iid2)&&mList.get(2 * position +1).status==3){
				pTixingRight.setVisibility(View.VISIBLE);
			}
			if(mList.get(2 * position).status==2){
				pEndDateLeft.setText(R.string.newt_product_over);
				pEndDateLeft.setVisibility(View.VISIBLE);
			}
			if(mList.get(2 * position +1).status==2){
				pEndDateRight.setText(R.string.newt_product_over);
				pEndDateRight.setVisibility(View.VISIBLE);
			}
			if(mList.get(2 * position).price.equals(mList.get(2 * position).now_price)){
				mPriceLeft.setText("¥"+mList.get(2 * position).now_price);
				mOldPriceLeft.setVisibility(View.GONE);
			}else{
				mPriceLeft.setText("¥"+mList.get(2 * position).now_price);
				mOldPriceLeft.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				mOldPriceLeft.setText("¥"+ mList.get(2 * position).price);
				mOldPriceLeft.setVisibility(View.VISIBLE);
			}
			
			if(mList.get(2 * position+1).now_price.equals(mList.get(2 * position+1).price)){
				mPriceRight.setText("¥"+mList.get(2 * position +1).now_price);
				mOldPriceRight.setVisibility(View.GONE);
			}else{
				mPriceRight.setText("¥"+mList.get(2 * position +1).now_price);
				mOldPriceRight.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				mOldPriceRight.setText("¥"+mList.get(2 * position +1).price);
				mOldPriceRight.setVisibility(View.VISIBLE);	
			}
			
			// The label text is set on each bind, and products without free shipping hide it.
			mBaoyouLeft.setText("包邮");
			mBaoyouRight.setText("包邮");

			if (mList.get(2 * position).is_baoyou != 1) {
				mBaoyouLeft.setVisibility(View.GONE);
			}
			if (mList.get(2 * position +1).is_baoyou != 1) {
				mBaoyouRight.setVisibility(View.GONE);
			}
			mTitleLeft.setText(mList.get(2 * position).title);
			mTitleRight.setText(mList.get(2 * position + 1).title);

			if (mList.get(2 * position).is_new == 1) {
				mNewLeft.setText(R.string.newt_product_new);
				mNewLeft.setBackgroundResource(R.color.newv_product_icon_bg_new);
				mNewLeft.setVisibility(View.VISIBLE);
			}
			if (mList.get(2 * position).is_paigai == 1) {
				mNewLeft.setText(R.string.newt_product_paigai);
				mNewLeft.setBackgroundResource(R.color.newv_product_icon_bg_paigai);
				mNewLeft.setVisibility(View.VISIBLE);
			}
			// As on the left, the price-change badge overrides the new badge when both flags are
			// set.
			if (mList.get(2 * position + 1).is_new == 1) {
				mNewRight.setText(R.string.newt_product_new);
				mNewRight.setBackgroundResource(R.color.newv_product_icon_bg_new);
				mNewRight.setVisibility(View.VISIBLE);
			}
			if (mList.get(2 * position + 1).is_paigai == 1) {
				mNewRight.setText(R.string.newt_product_paigai);
				mNewRight.setBackgroundResource(R.color.newv_product_icon_bg_paigai);
				mNewRight.setVisibility(View.VISIBLE);
			}
			// Listeners are attached on every bind so that each cell reports the index for this
			// row's current products.
			pFirst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottomTopListener.onItemClick(2 * position);
				}
			});
			pSecond.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottomTopListener.onItemClick(2 * position + 1);
				}
			});
			// Reported for full rows as well as for the odd last row, so the listener sees every
			// bound row position.
			bottomTopListener.backBottom(position);
		}
		return convertView;
	}
	/**
	 * Loads through the shared ImageLoader with the application's display options; the empty
	 * callbacks add no behaviour.
	 */
	public void setimageview(String image,ImageView imageview){
		ImageLoader.getInstance().displayImage(image, imageview, MyApplication.options,new SimpleImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}
		},new ImageLoadingProgressListener(){

			@Override
			public void onProgressUpdate(String imageUri, View view,
					int current, int total) {
			}
			
		});
	}
	
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Stopping may make the listener's control visible, depending on position; touch
				// or fling scrolling always asks for it to be hidden.
				loadImage();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				bottomTopListener.onVisity(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				bottomTopListener.onVisity(false);
				break;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		}
	};
	/**
	 * The first visible position counts the header; with two products per row, firstItem > 10
	 * means about 20 products have scrolled past the top.
	 */
	public void loadImage(){
		int firstItem = mListview.getFirstVisiblePosition();
		if(firstItem>10){
			bottomTopListener.onVisity(true);
		}
	}

	/**
	 * onItemClick receives an index into the product list, not a row position.
	 */
	public interface onBottomTopListener {
		public void backBottom(int position);
		
		public void onItemClick(int position);
		
		public void onVisity(boolean isVisiy);
	}
}
