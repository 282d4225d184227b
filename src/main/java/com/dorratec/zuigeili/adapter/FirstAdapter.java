/*
 * Pages through a fixed list of views, setting mImages[position] into each page's item_first image
 * when that page is instantiated.
 */
package com.dorratec.zuigeili.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorratec.zuigeili.R;

import java.util.List;

/**
 * 首次启动引导页的翻页适配器
 */
public class FirstAdapter extends PagerAdapter {

	private List<View> mViews;
	/**
	 * Parallel to mViews. It needs at least getCount() entries, or instantiateItem throws on the
	 * missing index.
	 */
	private int[] mImages;

	public FirstAdapter(List<View> views, int[] images) {
		this.mViews = views;
		this.mImages = images;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		((ImageView) view.findViewById(R.id.item_first)).setImageResource(mImages[position]);
		container.addView(view);
		// The page view itself is the key object, which is why isViewFromObject compares identity.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
