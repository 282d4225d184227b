/*
 * Wraps an AdapterView and adds pull-down refresh and pull-up load-more. After inflation it
 * inserts a hidden header above the children and a hidden footer below them. onInterceptTouchEvent
 * takes over a drag only when the list is at its top while pulling down, or at its bottom while
 * pulling up. onTouchEvent then shows the matching hint and, on release past REFRESH_DISTANCE,
 * calls the listener. mRefreshing blocks new pulls until the caller reports completion through
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.dorratec.zuigeili.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;

/**
 * 包裹ListView或GridView的下拉刷新、上拉加载更多布局
 */
public class PullToRefreshView extends LinearLayout {

	// 拖动多少像素后松开才刷新
	private static final int REFRESH_DISTANCE = 60;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	private AdapterView<?> mAdapterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	/**
	 * Set only on ACTION_DOWN and never updated during moves, so each deltaY is the total drag
	 * since the finger went down. Raw screen coordinates are unaffected by this view's own layout
	 * changes.
	 */
	private float mLastY;
	// 1: 下拉, -1: 上拉, 0: 未拖动
	private int mPullState;
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// If several children are AdapterViews, the last one wins. With none, isAtTop and
		// isAtBottom always return true.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
		// Index 0 in a vertical LinearLayout puts the header above the list; the footer goes after
		// it.
		addView(mHeaderView, 0);
		addView(mFooterView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = e.getRawY();
			mPullState = 0;
			// Returning false on DOWN lets the list still receive taps and normal scrolling.
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
			float deltaY = e.getRawY() - mLastY;
			// Once a direction is set, it stays until the gesture ends. While refreshing, no
			// direction is set, so the list keeps the touch.
			if (deltaY > 0 && isAtTop()) {
				mPullState = 1;
			} else if (deltaY < 0 && isAtBottom()) {
				mPullState = -1;
			}
		}
		return mPullState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float deltaY = e.getRawY() - mLastY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == 1) {
				mHeaderView.setVisibility(VISIBLE);
				// Example: a finger down at rawY 300 and now at 370 gives deltaY 70, which is at
				// least 60, so the ready hint shows.
				mHeaderHint.setText(deltaY >= REFRESH_DISTANCE ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (mPullState == -1) {
				mFooterView.setVisibility(VISIBLE);
				mFooterHint.setText(-deltaY >= REFRESH_DISTANCE ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener or a long enough drag, the else branch hides both header and
			// footer and no refresh starts.
			if (mPullState == 1 && deltaY >= REFRESH_DISTANCE && mOnHeaderRefreshListener != null) {
				mRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPullState == -1 && -deltaY >= REFRESH_DISTANCE && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				// The footer hint is left as it was set during the drag; only
				// onFooterRefreshComplete hides the footer.
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				mHeaderView.setVisibility(GONE);
				mFooterView.setVisibility(GONE);
			}
			mPullState = 0;
			return true;
		}
		return super.onTouchEvent(e);
	}

	private boolean isAtTop() {
		if (mAdapterView == null || mAdapterView.getCount() == 0) {
			return true;
		}
		View first = mAdapterView.getChildAt(0);
		// The list counts as at the top when the first item is visible and its top edge is not
		// above the list's top padding.
		return mAdapterView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= mAdapterView.getPaddingTop());
	}

	private boolean isAtBottom() {
		if (mAdapterView == null || mAdapterView.getCount() == 0) {
			return true;
		}
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& (last == null || last.getBottom() <= mAdapterView.getHeight());
	}

	/**
	 * 下拉刷新完成
	 * 
	 * @param lastUpdated 最近更新时间
	 */
	public void onHeaderRefreshComplete(String lastUpdated) {
		// Must be called after each header refresh. Until then mRefreshing stays true and no
		// further pull is intercepted.
		mHeaderTime.setText(lastUpdated);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderView.setVisibility(GONE);
		mRefreshing = false;
	}

	/**
	 * 加载更多完成
	 */
	public void onFooterRefreshComplete() {
		mFooterView.setVisibility(GONE);
		mRefreshing = false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
