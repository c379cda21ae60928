/*
 * A ListView with a pull-to-refresh header added as its first row. A four-value state drives it. A
 * press that starts with the header row visible moves the state from DONE to PULL_TO_REFRESH or
 * RELEASE_TO_REFRESH as the finger goes down. A release past the header's height switches to
 * REFRESHING and calls the listener, and onRefreshComplete returns the state to DONE.
 * changeHeaderViewByState sets the header's arrow, spinner, tip text and padding for each state.
 * The header is hidden by a top padding of minus its own height. Until onRefreshComplete is
 * called, the list stays in REFRESHING and ignores further pulls.
 */
package com.valnorix.flydoumeiwen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnorix.flydouadapter.ContentAdapter;
import com.valnorix.flydouadapter.InfoAdapter;
import com.valnorix.flydoumeiwen.R;

import java.util.Date;

/**
 * 下拉刷新列表：第一行为刷新头部
 */
public class MyListView extends ListView {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headView;
	private ImageView lvHeaderArrowIv;
	private ProgressBar lvHeaderProgressBar;
	private TextView lvHeaderTipsTv;
	private TextView lvHeaderLastUpdatedTv;
	/**
	 * The header's natural height in pixels, measured once. It is used both to hide the header and
	 * as the pull distance that arms a refresh.
	 */
	private int headContentHeight;

	private int state = DONE;
	/**
	 * Set only when a press starts while row 0, the header, is the first visible row.
	 */
	private boolean isRecorded = false; // 是否从顶部开始下拉
	private float startY;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lv_header, null);
		lvHeaderArrowIv = (ImageView) headView.findViewById(R.id.lvHeaderArrowIv);
		lvHeaderProgressBar = (ProgressBar) headView.findViewById(R.id.lvHeaderProgressBar);
		lvHeaderTipsTv = (TextView) headView.findViewById(R.id.lvHeaderTipsTv);
		lvHeaderLastUpdatedTv = (TextView) headView.findViewById(R.id.lvHeaderLastUpdatedTv);
		// The header is measured with unspecified specs before it has a parent, so its height is
		// what its content needs.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// The header is not selectable and takes position 0 in the adapter the list exposes.
		addHeaderView(headView, null, false);
		// The state is DONE here, so this call hides the header at startup.
		changeHeaderViewByState();
	}

	public void setContentAdapter(ContentAdapter adapter, String date) {
		lvHeaderLastUpdatedTv.setText(date);
		setAdapter(adapter);
	}

	public void setInfoAdapter(InfoAdapter adapter, String date) {
		lvHeaderLastUpdatedTv.setText(date);
		setAdapter(adapter);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		state = DONE;
		// Shows the current time in the default locale format.
		lvHeaderLastUpdatedTv.setText(new Date().toLocaleString());
		changeHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecorded && state != REFRESHING) {
				// The header follows the finger. With a header height of 100, a 60 px drag gives
				// PULL_TO_REFRESH and padding -40, and a 150 px drag gives RELEASE_TO_REFRESH and
				// padding 50.
				int offset = (int) (ev.getY() - startY);
				if (offset > 0) {
					state = (offset >= headContentHeight) ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					changeHeaderViewByState();
					// 头部随手指下移
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel is handled like a release, so a long pull that is then cancelled still
			// starts a refresh.
			isRecorded = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				// A short pull ends in DONE, which hides the header again.
				state = DONE;
				changeHeaderViewByState();
			}
			break;
		}
		// The event still goes to the list, so normal scrolling continues.
		return super.onTouchEvent(ev);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			lvHeaderArrowIv.setVisibility(View.VISIBLE);
			lvHeaderProgressBar.setVisibility(View.GONE);
			lvHeaderTipsTv.setText(R.string.app_refresh_down);
			break;
		case RELEASE_TO_REFRESH:
			lvHeaderArrowIv.setVisibility(View.VISIBLE);
			lvHeaderProgressBar.setVisibility(View.GONE);
			lvHeaderTipsTv.setText(R.string.app_refresh_start);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			lvHeaderArrowIv.setVisibility(View.GONE);
			lvHeaderProgressBar.setVisibility(View.VISIBLE);
			lvHeaderTipsTv.setText(R.string.app_refresh_end);
			break;
		default:
			// The DONE case leaves the arrow's visibility as it was.
			headView.setPadding(0, -headContentHeight, 0, 0);
			lvHeaderProgressBar.setVisibility(View.GONE);
			lvHeaderTipsTv.setText(R.string.app_refresh_down);
			break;
		}
	}
}
