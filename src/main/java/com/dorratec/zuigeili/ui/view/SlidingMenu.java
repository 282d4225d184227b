/*
 * Lays out a left menu view and a full-size center wrapper inside a RelativeLayout, and forwards
 * requests to show the menu to that wrapper. addViews adds the left view first, so the center
 * wrapper added afterwards sits on top of it, and the wrapper is handed the menu view as it is
 * built.
 */
package com.dorratec.zuigeili.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	// 左边菜单View
	private View mLeftView;
	/**
	 * Created only by setCenterView and null before that, so showLeftView must not be called until
	 * the center view has been set.
	 */
	private SlidingView mCenterView;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加视图
	 * 
	 * @param leftView
	 * @param centerView
	 */
	public void addViews(View leftView, View centerView) {
		this.setLeftView(leftView);
		this.setCenterView(centerView);
	}

	/**
	 * 中间主界面视图
	 * 
	 * @param view
	 */
	public void setCenterView(View view) {
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mCenterView = new SlidingView(getContext());
		// Each call builds and adds a new wrapper, so calling setCenterView twice leaves two
		// wrappers in the layout.
		addView(mCenterView, layoutParams);
		mCenterView.setView(view);
		mCenterView.invalidate();
		// Reads mLeftView, so setLeftView has to run first or the wrapper receives null as its
		// menu view.
		mCenterView.setMenuView(mLeftView);
	}

	/**
	 * 左边菜单视图
	 * 
	 * @param view
	 */
	public void setLeftView(View view) {
		// The menu takes only the width it needs but the full height of the layout.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(view, layoutParams);
		mLeftView = view;
	}

	public void showLeftView() {
		mCenterView.showLeftView();
	}
}
