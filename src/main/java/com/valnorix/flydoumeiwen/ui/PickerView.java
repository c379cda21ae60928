/*
 * Shows up to three strings from a list: the selected one centred, with its neighbours one row
 * above and one row below, shrinking and fading with distance from the centre. A drag shifts every
 * row by mMoveLen. Each time the drag passes half a row, the selection moves by one item and the
 * offset is rebased by a row, so the text follows the finger without jumping. On release, the
 * offset snaps to zero and the listener receives the selected string.
 */
package com.valnorix.flydoumeiwen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：选中项居中放大，上下相邻项缩小变淡
 */
public class PickerView extends View {

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected = 0;
	private float mMoveLen = 0; // 手指拖动的距离
	private float mLastDownY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setData(List<String> datas, int selected) {
		// The caller's list object itself is kept, so later changes to it appear on the next draw.
		mDataList = datas;
		mCurrentSelected = selected;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	// 每行高度为控件高度的三分之一
	private float rowHeight() {
		// Three rows fill the height; for example, a height of 300 px gives 100 px rows.
		return getHeight() / 3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float row = rowHeight();
		for (int i = -1; i <= 1; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = getHeight() / 2f + i * row + mMoveLen;
			// 离中心越远，字越小越淡
			float scale = Math.max(0, 1 - Math.abs(y - getHeight() / 2f) / (row * 2));
			// The scale is 1 at the centre and 0 two rows away. With 100 px rows, a neighbour one
			// row off gets scale 0.5, text size 60 and alpha 167, while the centred item gets 80
			// and 255.
			mPaint.setTextSize(row * (0.4f + 0.4f * scale));
			mPaint.setAlpha((int) (80 + 175 * scale));
			// The baseline is moved down a third of the text size so the glyphs sit roughly
			// centred on y.
			canvas.drawText(mDataList.get(index), getWidth() / 2f, y + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// A downward drag (positive) selects earlier items and an upward drag selects later
			// ones. With 100 px rows, a drag of 130 at index 5 gives index 4 with an offset of 30.
			// At either end the loop stops, so the offset can keep growing past half a row.
			float row = rowHeight();
			// 拖过半行则换到相邻项
			while (mMoveLen > row / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= row;
			}
			while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += row;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// 松手后停在最近的一项
			mMoveLen = 0;
			// The text redraws centred on the chosen item, and the listener receives the string at
			// that index.
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Every event is consumed so MOVE and UP keep arriving after DOWN.
		return true;
	}
}
