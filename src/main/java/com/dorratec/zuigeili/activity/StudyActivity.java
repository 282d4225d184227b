/*
 * Shows a six-page beginner's guide in a ViewPager, with a dot indicator below it. onCreate loads
 * six step titles from string resources. Each onStart inflates one item_study page per image and
 * passes the pages, images and titles to a StudyAdapter. The page-change listener redraws the
 * indicator bitmap for the selected page.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.StudyAdapter;
import com.dorratec.zuigeili.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mListView;
	public List<String> titles = new ArrayList<String>();
	/**
	 * The length of this array sets both the page count and the dot count; the six titles added in
	 * onCreate must match it index for index.
	 */
	private int[] images = { R.drawable.img_new_study1,
			R.drawable.img_new_study2, R.drawable.img_new_study3,
			R.drawable.img_new_study4, R.drawable.img_new_study5,
			R.drawable.img_new_study6 };
	private ImageView point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		setTitleAndBackListener("新手入门", this);
		mListView = (ViewPager) findViewById(R.id.study_list);
		point = (ImageView)findViewById(R.id.study_point);

		titles.add(getResources().getString(R.string.study_step_1));
		titles.add(getResources().getString(R.string.study_step_2));
		titles.add(getResources().getString(R.string.study_step_3));
		titles.add(getResources().getString(R.string.study_step_4));
		titles.add(getResources().getString(R.string.study_step_5));
		titles.add(getResources().getString(R.string.study_step_6));
	}

	public List<View> views;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Rebuilt on every onStart, so returning to the screen creates a new adapter that starts
		// at the first page, with the indicator drawn for index 0 just below.
		views = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			View v = View.inflate(this, R.layout.item_study, null);
			views.add(v);
		}

		StudyAdapter adapter = new StudyAdapter(this, views, images, titles);
		mListView.setAdapter(adapter);
		mListView.setOnPageChangeListener(pageChangeListener);
		point.setImageBitmap(ImageUtil.drawPoint(0, this, images.length));

	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			point.setImageBitmap(ImageUtil.drawPoint(position,StudyActivity.this,images.length));
		}

	};
}
