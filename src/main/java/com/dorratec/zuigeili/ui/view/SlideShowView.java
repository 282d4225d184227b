/*
 * Banner carousel. setImageUris builds one clickable image and one indicator dot per URI, hands
 * the images to a ViewPager and starts a repeating timer. The mAutoPlay runnable advances one page
 * every five seconds and wraps back to the first page. The page listener keeps the dot of the
 * current page lit. The timer is posted on this view, stopped on detach and restarted on attach.
 * Each restart removes the pending callback first, so repeated calls do not start a second loop.
 */
package com.dorratec.zuigeili.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.activity.BannerActivity;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.json.model.HomeBannerModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: 自动翻页, 点击进入广告专题
 */
public class SlideShowView extends FrameLayout {

	// 自动翻页间隔
	private static final int INTERVAL = 5000;

	private ViewPager mViewPager;
	/**
	 * Pages in order. Their indexes match imageUris and banners, and getCount is the size of this
	 * list.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * One dot per page, at the same index as its image in mImageViews.
	 */
	private List<ImageView> mDotViews = new ArrayList<ImageView>();

	private Runnable mAutoPlay = new Runnable() {
		@Override
		public void run() {
			// With zero or one page nothing moves, but the runnable still reposts itself every
			// interval.
			if (mImageViews.size() > 1) {
				// Example with 3 pages: from index 2, (2 + 1) % 3 gives 0, which is the first page
				// again.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates layout_slideshow into this FrameLayout. That layout must contain the viewPager
		// and linearlayout ids looked up here.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	/**
	 * banners needs at least as many entries as imageUris, because banners.get(i) is read for each
	 * URI index. Calling this again clears and replaces all pages and dots.
	 */
	public void setImageUris(List<String> imageUris, final List<HomeBannerModel> banners) {
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.linearlayout);
		dotLayout.removeAllViews();
		mImageViews.clear();
		mDotViews.clear();
		for (int i = 0; i < imageUris.size(); i++) {
			// Final copy, so each click listener opens the topic of its own banner, using its
			// title and id.
			final HomeBannerModel banner = banners.get(i);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(imageUris.get(i), imageView, MyApplication.options);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), BannerActivity.class);
					intent.putExtra("title", banner.title);
					intent.putExtra("topic_id", banner.id);
					getContext().startActivity(intent);
				}
			});
			mImageViews.add(imageView);
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The margins are raw pixels, 6 on each side, with no density scaling.
			lp.setMargins(6, 0, 6, 0);
			dotLayout.addView(dot, lp);
			mDotViews.add(dot);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is the ImageView itself, so instantiateItem returns the same view it
				// adds to the container.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mImageViews.get(position));
				return mImageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Lights dot 0 to match the first page shown after the new adapter is set.
		selectDot(0);
		// Removing before posting resets the five-second wait and keeps a single loop when
		// setImageUris is called more than once.
		removeCallbacks(mAutoPlay);
		postDelayed(mAutoPlay, INTERVAL);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDotViews.size(); i++) {
			mDotViews.get(i).setBackgroundResource(i == position ? R.drawable.img_point_on : R.drawable.img_point_off);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Same remove-then-post as in setImageUris, so attaching after setImageUris does not
		// double the timer.
		removeCallbacks(mAutoPlay);
		postDelayed(mAutoPlay, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this, the runnable would keep reposting itself, holding this view, after the
		// view leaves the window.
		removeCallbacks(mAutoPlay);
	}
}
