/*
 * Holds one content view and slides it sideways with scrollTo to reveal a menu on its left.
 * scrollX stays between minus the menu width (open) and 0 (closed). The menu view is used only for
 * its width.
 */
package com.dorratec.zuigeili.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可滑动的中间主界面: 向右滑开时露出左边菜单
 */
public class SlidingView extends FrameLayout {

	private View mMenuView;
	private float mLastX;
	private float mDownX;
	private boolean mDragging;
	private int mTouchSlop;

	public SlidingView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenuView(View view) {
		mMenuView = view;
	}

	private int getMenuWidth() {
		return mMenuView == null ? 0 : mMenuView.getWidth();
	}

	/**
	 * 打开或关闭左边菜单
	 */
	public void showLeftView() {
		// Any nonzero scrollX counts as open, so a half-open view closes. With no menu set, the
		// width is 0 and nothing moves.
		scrollTo(getScrollX() == 0 ? -getMenuWidth() : 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the DOWN position, so a drag is claimed once it passes the touch slop.
			// Only horizontal distance is checked, so vertical moves are never claimed.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Example: with a 300 px menu and scrollX at -100, a finger moving 50 px right gives
			// -150, which is then clamped to [-300, 0].
			int scrollX = (int) (getScrollX() - (ev.getX() - mLastX));
			scrollTo(Math.max(-getMenuWidth(), Math.min(0, scrollX)), 0);
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过一半打开菜单, 否则关闭
			scrollTo(-getScrollX() > getMenuWidth() / 2 ? -getMenuWidth() : 0, 0);
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
