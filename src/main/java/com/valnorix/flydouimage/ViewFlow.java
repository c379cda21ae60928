/*
 * Shows one adapter page at a time, filling the whole view, and moves to the next page on a timer
 * or to a neighbouring page on a horizontal swipe. setSelection is the only path for a page
 * change. It asks the adapter for the page view, offering the current one for reuse, swaps it in
 * if it differs, updates the indicator and requests layout. The auto-flow runnable reposts itself
 * on the main handler every mTimeSpan ms until the view is detached. setmSideBuffer must be called
 * before setFlowIndicator, because the indicator's dot count is read from it at that moment.
 */
package com.valnorix.flydouimage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 图片轮播：一次显示一页，定时或左右滑动翻页
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter mAdapter;
	private View mCurrentView;
	private int mCurrentPosition = 0;
	/**
	 * The indicator shows the position modulo this value, so an adapter with more positions than
	 * pictures cycles through the dots.
	 */
	private int mSideBuffer = 1; // 实际图片张数
	private long mTimeSpan = 3000;
	private CircleFlowIndicator mIndicator;
	private final Handler mHandler = new Handler();
	/**
	 * Minimum finger travel in pixels before a movement counts as a swipe.
	 */
	private final int mTouchSlop;
	private float mLastX;

	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			// Past the last position, setSelection ignores the call, so the page stays where it is
			// while the timer keeps reposting.
			setSelection(mCurrentPosition + 1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setCount(mSideBuffer);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing any pending run first means that calling this twice does not double the
		// flipping rate.
		mHandler.removeCallbacks(mAutoFlow);
		mHandler.postDelayed(mAutoFlow, mTimeSpan);
	}

	// 离开窗口时停止自动播放
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mAutoFlow);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Rebuilds the shown page for the current position from the new adapter.
		setSelection(mCurrentPosition);
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	/**
	 * Only the page shown is made; its view is reused for the next one.
	 */
	@Override
	public void setSelection(int position) {
		// Positions out of range, such as -1 from a swipe on the first page, leave everything
		// unchanged.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mCurrentPosition = position;
		View view = mAdapter.getView(position, mCurrentView, this);
		if (view != mCurrentView) {
			// addViewInLayout does not trigger its own layout pass; requestLayout below does that
			// once.
			removeAllViewsInLayout();
			addViewInLayout(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT), true);
			mCurrentView = view;
		}
		if (mIndicator != null) {
			// For example, with 3 pictures, position 7 fills dot 1.
			mIndicator.setCurrent(position % mSideBuffer);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The page is measured to exactly this view's size, whatever it asks for.
			mCurrentView.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	// 横向滑动时由本控件处理，点击仍交给当前页
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Once horizontal travel passes the slop, returning true takes the gesture from the
			// page, so onTouchEvent receives the rest of it, including ACTION_UP. Vertical travel
			// is not tested.
			return Math.abs(ev.getX() - mLastX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mLastX;
			// A finger moving left (negative dx) goes to the next page and moving right goes back.
			// Movement within the slop changes nothing.
			if (dx < -mTouchSlop) {
				setSelection(mCurrentPosition + 1);
			} else if (dx > mTouchSlop) {
				setSelection(mCurrentPosition - 1);
			}
		}
		// Every event is consumed so the later events of a gesture keep arriving here after
		// ACTION_DOWN.
		return true;
	}
}
