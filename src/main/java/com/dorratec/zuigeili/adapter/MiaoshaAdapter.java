/*
 * Binds a list of HomeModel flash-sale items to grid cells, choosing each cell's date line, button
 * text and colour from the item's status and a saved reminder list, and loading its picture
 * through the Universal Image Loader singleton. The constructor registers this adapter's scroll
 * listener on the given grid, so a later setOnScrollListener call on that grid would replace it.
 * When scrolling stops, the adapter reads the visible range and calls back to its onIndexListener1
 * owner to fetch more rows or show a back-to-top control. While the finger drags or flings, it
 * calls srcoll(false) and locks the SyncImageLoader.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.SyncImageLoader;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class MiaoshaAdapter extends BaseAdapter
{
	private GridView mListView;

	/**
	 * The adapter keeps the caller's list by reference rather than a copy, so the owner can append
	 * rows to that list and then call notifyDataSetChanged.
	 */
	public List<HomeModel> mList;

	Context context;

	/**
	 * Receives back(end) when the last visible row is near the end of the data, and srcoll(flag)
	 * for the back-to-top control. The scroll handlers call it without a null check, so it must be
	 * set.
	 */
	onIndexListener1 listenter;

	SyncImageLoader syncImageLoader;

	public MiaoshaAdapter(Context context, List<HomeModel> list, GridView listview, onIndexListener1 listen)
	{
		this.context = context;
		mList = list;
		this.mListView = listview;
		this.listenter = listen;
		syncImageLoader = new SyncImageLoader();
		mListView.setOnScrollListener(onScrollListener);
		// The same placeholder drawable is used while loading, for an empty URI and on failure.
		// RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_my_center_login_up)
				.showImageForEmptyUri(R.drawable.img_my_center_login_up) // 空图片的时候显示
				.showImageOnFail(R.drawable.img_my_center_login_up) // 设置图片加载/解码过程中错误时候显示
				.cacheInMemory(true).cacheOnDisk(true) // 内存和磁盘缓存
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount()
	{
		return mList.size();
	}

	public HomeModel getItem(int position)
	{
		return mList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null == convertView)
			convertView = View.inflate(context, R.layout.item_miaosha, null);
		// The position is stored as an Integer tag so that onImageLoad can find this row again
		// with findViewWithTag.
		convertView.setTag(position);

		HomeModel hm = getItem(position);

		ImageView img = (ImageView) convertView.findViewById(R.id.miaosha_product_image);
		TextView oldprice = (TextView) convertView.findViewById(R.id.miaosha_product_price);
		TextView newprice = (TextView) convertView.findViewById(R.id.miaosha_product_market_price);
		TextView title = (TextView) convertView.findViewById(R.id.miaosha_product_title);
		TextView from = (TextView) convertView.findViewById(R.id.miaosha_product_paipai);
		TextView date = (TextView) convertView.findViewById(R.id.miaosha_product_date);
		ImageView clock = (ImageView) convertView.findViewById(R.id.miaosha_type_clock);
		TextView button = (TextView) convertView.findViewById(R.id.miaosha_product_button);

		ViewGroup.LayoutParams para = img.getLayoutParams();
		// Sets the image height to half of the screen width minus a 25dp margin. For example, a
		// width of 1080 and a 75px margin give (1080 - 75) / 2 = 502, because integer division
		// drops the remainder.
		para.height = (UserInfoUtil.getWidth() - ImageUtil.dip2px(context, 25)) / 2;
		img.setLayoutParams(para);
		// 市场价加删除线
		newprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 文案配置
		title.setText(hm.title);
		date.setText(hm.begin_date);
		// The struck-through view shows hm.price and the other price view shows hm.now_price, each
		// with the yuan sign in front.
		newprice.setText("¥" + hm.price);
		oldprice.setText("¥" + hm.now_price);
		// 隐藏部分图标
		from.setVisibility(View.GONE);
		if (hm.is_paigai == 1)
		{
			from.setText(R.string.newt_product_paigai);
			from.setBackgroundResource(R.color.newv_product_icon_bg_paigai);
			from.setVisibility(View.VISIBLE);
		}

		clock.setVisibility(View.GONE);
		if (hm.is_miaosha == 1)
			clock.setVisibility(View.VISIBLE);

		// Status 3 gets the not-started look with the begin date. Every other status first gets
		// the in-progress look with the end date, and status 2 then overwrites it with the
		// sold-out look using robbed_date.
		if (hm.status == 3)
		{// 秒杀中未开始
			date.setText(hm.begin_date + " 开抢");
			button.setText(R.string.newt_product_qiang_remind);
			button.setBackgroundResource(R.color.newv_miaosha_button_future_color);
		}
		else
		{// 秒杀中进行时
			date.setText(hm.end_date + " 结束");
			button.setText(R.string.newt_product_qiang);
			button.setBackgroundResource(R.color.newv_miaosha_button_on_color);
		}

		if (hm.status == 2)
		{// 秒杀中已结束
			date.setText(hm.robbed_date + " 抢光");
			button.setText(R.string.newt_product_over);
			button.setBackgroundResource(R.color.newv_miaosha_button_over_color);
		}

		// An item whose num_iid is in the saved remind_list and whose status is 3 shows the
		// release-reminder text instead of the remind text. Other statuses keep the text set
		// above.
		List<String> lstString = UserInfoUtil.getSharedPreferenceArray("remind_list");
		if (lstString.isEmpty())
		{
			lstString = new ArrayList<String>();
		}
		if (lstString.contains(hm.num_iid))
		{
			if (hm.status == 3)
			{// 秒杀未开始
				button.setText(R.string.newt_product_qiang_remind_release);
			}
		}

		// A null or empty image URL skips the loader and shows the placeholder directly. Otherwise
		// the loader fills img asynchronously using the options built in the constructor.
		if (null != hm.image && !hm.image.equals(""))
		{
			ImageLoader.getInstance().displayImage(hm.image, img, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{

				}
			}, new ImageLoadingProgressListener()
			{
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total)
				{

				}
			});
		}
		else
		{
			img.setImageResource(R.drawable.img_my_center_login_up);
		}
		return convertView;
	}

	private int start;

	private int end;

	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener()
	{

		@Override
		public void onError(Integer pos_id)
		{
			HomeModel model = getItem(pos_id);
			View child = mListView.findViewWithTag(model);

		}

		@Override
		public void onImageLoad(Integer pos_id, Drawable drawable)
		{
			View view = mListView.findViewWithTag(pos_id);
			if (null != view)
			{
				ImageView img_icon = (ImageView) view.findViewById(R.id.item_center_img);
				img_icon.setImageDrawable(drawable);
			}
		}
	};

	DisplayImageOptions options;

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

		}

		// The two moving states share one action. Only the idle state reaches loadImage, which is
		// the only place the visible positions are read.
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState)
		{
			switch (scrollState)
			{
				case SCROLL_STATE_IDLE:
					// 滚动停止
					loadImage();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					// 手指按压屏幕滚动，锁住图片加载
					listenter.srcoll(false);
					syncImageLoader.lock();
					break;
				case SCROLL_STATE_FLING:
					// 手指在屏幕上拖动以一定速度向上或者向下移动并最终离开屏幕
					listenter.srcoll(false);
					syncImageLoader.lock();
					break;
			}
		}
	};

	/**
	 * Clamps end to the last data index, then asks for more data when end is within the last two
	 * positions. For example, with 20 items, end 18 passes (18 > 17) but end 17 does not. back is
	 * called again on every idle stop while this holds, and a first visible position above 20
	 * calls srcoll(true).
	 */
	public void loadImage()
	{
		start = mListView.getFirstVisiblePosition();
		end = mListView.getLastVisiblePosition();

		if (end >= getCount())
		{
			end = getCount() - 1;
		}
		// 如果滚动到底部了，就加载更多数据
		if (end > getCount() - 3)
		{
			listenter.back(end);
		}
		if (start > 20)
		{
			listenter.srcoll(true);
		}
	}

	/**
	 * Implemented by the screen that owns the grid. Both methods are invoked from scroll events on
	 * the UI thread.
	 */
	public interface onIndexListener1
	{
		public void back(int index);// 加载数据的方法

		public void srcoll(boolean should);// 回到顶部的显示

	}
}
