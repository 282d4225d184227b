/*
 * Shows a first-run guide: a ViewPager with one inflated page per image in images and a row of
 * indicator dots below it. onStart rebuilds the pages and dots, and the page listener highlights
 * the dot at the selected position. The enter button is shown only on the last page; tapping it
 * records the open flag through UserInfoUtil and starts MainActivity.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.FirstAdapter;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity {

	private ViewPager mListView;
	private TextView goBtn;
	private LinearLayout dotLayout;
	private List<View> imageViewsList;
	private List<ImageView> dotViewsList;
	/**
	 * Four guide images; their count sets the number of pages, the number of dots and which page
	 * shows the button.
	 */
	private int[] images = { R.drawable.img_guide_1, R.drawable.img_guide_2,
			R.drawable.img_guide_3, R.drawable.img_guide_4 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firist);
		goBtn = (TextView) findViewById(R.id.first_exit);
		goBtn.setVisibility(View.GONE);
		goBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves open flag 1 before moving to MainActivity.
				UserInfoUtil.saveOpen(1);
				startActivity(new Intent(FirstActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.push_left_out,
						R.anim.push_right_in);
			}
		});

		mListView = (ViewPager) findViewById(R.id.first_list);
		dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		imageViewsList = new ArrayList<View>();
		dotViewsList = new ArrayList<ImageView>();
		// onStart runs again after each stop, so old dots are removed first to keep exactly one
		// dot per image.
		dotLayout.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// One LayoutParams object is shared by every dot, giving each a left margin of 12 pixels.
		lp.setMargins(12, 0, 0, 0);

		for (int i = 0; i < images.length; i++) {
			View view = View.inflate(this, R.layout.item_first, null);
			imageViewsList.add(view);
			ImageView viewDot = new ImageView(this);
			// The first dot starts highlighted to match page 0, since onPageSelected has not fired
			// yet.
			if (i == 0) {
				viewDot.setBackgroundResource(R.drawable.img_point_on);
			} else {
				viewDot.setBackgroundResource(R.drawable.img_point_off);
			}
			viewDot.setLayoutParams(lp);
			dotViewsList.add(viewDot);
			dotLayout.addView(viewDot);
		}

		FirstAdapter firstAdapter = new FirstAdapter(imageViewsList, images);
		mListView.setAdapter(firstAdapter);
		mListView.setOnPageChangeListener(listener);

	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// With four images only position 3 shows the enter button; any other page hides it
			// again.
			if (position == images.length - 1) {
				goBtn.setVisibility(View.VISIBLE);
			} else {
				goBtn.setVisibility(View.GONE);
			}
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == position) {
					// 被选中时改变小圆点的样式
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.img_point_on);
				} else {
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.img_point_off);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

}
