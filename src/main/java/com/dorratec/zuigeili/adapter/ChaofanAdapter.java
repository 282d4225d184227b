/*
 * Binds a list of ChaofanModel products into a ListView, one product per row, and reports rows,
 * clicks and scroll state to an onBottomTopListener. The constructor changes the given ListView by
 * adding the header view and installing this adapter's scroll listener. Each getView call reads
 * the model at its position, sizes the image, fills the texts and calls backBottom. When scrolling
 * stops, loadImage reads the first visible position and calls onVisity(true) past 20. Touch or
 * fling scrolling calls onVisity(false).
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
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
import com.dorratec.zuigeili.json.model.ChaofanModel;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.List;

public class ChaofanAdapter extends BaseAdapter{
	Context context;
	List<ChaofanModel> mList;
	onBottomTopListener listener;
	ListView mListview;

	public ChaofanAdapter(Context context,List<ChaofanModel> mList,onBottomTopListener listener,View view,ListView mListview) {
		super();
		this.context = context;
		this.mList = mList;
		this.listener = listener;
		this.mListview = mListview;
		// The header takes list position 0, so getFirstVisiblePosition in loadImage counts it,
		// while getView positions index mList directly.
		mListview.addHeaderView(view);
		mListview.setOnScrollListener(onScrollListener);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must resolve products from their own list using the position
		// passed to onitemClick.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view state below, such as the market price visibility, is
		// set again in both branches rather than left from a previous product.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_chaofan, null);	
		}		
		LinearLayout itemLin=(LinearLayout) convertView.findViewById(R.id.item_chaofan_lin);
		ImageView mImag = (ImageView) convertView.findViewById(R.id.chaofan_product_image);
		TextView mZhekou = (TextView) convertView.findViewById(R.id.chaofan_product_zhekou);
		TextView mTitle = (TextView) convertView.findViewById(R.id.chaofan_product_title);
		TextView mnowPrice = (TextView) convertView.findViewById(R.id.chaofan_product_nowprice);
		TextView mmarkPrice = (TextView) convertView.findViewById(R.id.chaofan_product_marketprice);
		TextView mfanliProice = (TextView) convertView.findViewById(R.id.chaofan_product_fanliprice);
		ViewGroup.LayoutParams params = mImag.getLayoutParams();
		// Height is the width from UserInfoUtil minus 20 dp converted to pixels; for example, a
		// width of 720 with dip2px returning 40 gives 680.
		params.height = UserInfoUtil.getWidth()-ImageUtil.dip2px(context, 20);
		mImag.setLayoutParams(params);
		// The click listener is replaced on each bind because it captures this call's position,
		// and a recycled row may now show a different product.
		itemLin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				listener.onitemClick(position,v);
			}
			
		});
		setimageview(mList.get(position).image, mImag);
		mZhekou.setText(mList.get(position).zhekou+"折/");
		mTitle.setText(mList.get(position).title);
		// When the current and list prices match, only the current price shows; otherwise the list
		// price is shown as well, struck through.
		if(mList.get(position).now_price.equals(mList.get(position).price)){
			mnowPrice.setText("¥"+mList.get(position).now_price);
			mmarkPrice.setVisibility(View.GONE);
		}else{
			mnowPrice.setText("¥"+mList.get(position).now_price);
			mmarkPrice.setText("¥"+mList.get(position).price);
			// setFlags replaces all paint flags, so anti-aliasing must be ORed in again with the
			// strike-through.
			mmarkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			mmarkPrice.setVisibility(View.VISIBLE);
		}
		
		mfanliProice.setText("-"+mList.get(position).fanli_price);
		// Called for each bound row, so the listener learns how far down the list rows have been
		// built.
		listener.backBottom(position);
		return convertView;
	}	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// An idle list may show the listener's control again, depending on position; any
				// active scrolling hides it.
				loadImage();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				listener.onVisity(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				listener.onVisity(false);
				break;
			}
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		
		}
	};
	/**
	 * With the header at position 0, firstItem > 20 means at least 20 product rows are above the
	 * top of the screen.
	 */
	public void loadImage(){
		int firstItem = mListview.getFirstVisiblePosition();
		Log.e("adapter", String.valueOf(firstItem));
		if(firstItem>20){
			listener.onVisity(true);
		}
	}
	
	/**
	 * The shared ImageLoader loads the image with MyApplication.options; every callback is empty,
	 * so no progress or failure handling happens here.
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
	/**
	 * Callback for row binding (backBottom), scroll-driven visibility (onVisity) and taps on a row
	 * (onitemClick).
	 */
	public interface onBottomTopListener {
		public void backBottom(int position);
		
		public void onVisity(boolean isVisiy);
		
		public void onitemClick(int position,View v);
	}
}
