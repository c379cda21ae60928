/*
 * Draws a centred row of dots, one per page: the current page's dot is filled white and the others
 * are outlined in light grey. The owning flow sets the count and the current index, and each
 * setter invalidates so the row is redrawn.
 */
package com.valnorix.flydouimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播指示器：每张图片一个圆点，当前图片的圆点填充
 */
public class CircleFlowIndicator extends View {

	private int mCount = 0;
	private int mCurrent = 0;
	private final float mRadius;
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius is 4 dp in pixels, for example 8 px at density 2.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(Color.WHITE);
		mPaintInactive.setStyle(Paint.Style.STROKE);
		mPaintInactive.setColor(Color.LTGRAY);
	}

	void setCount(int count) {
		mCount = count;
		invalidate();
	}

	void setCurrent(int current) {
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dot centres are four radii apart and the row is centred. With width 200, radius 8 (step
		// 32) and 3 dots, left = (200 - 96) / 2 + 16 = 68, so the centres are 68, 100 and 132.
		float step = mRadius * 4;
		float left = (getWidth() - step * mCount) / 2 + step / 2;
		for (int i = 0; i < mCount; i++) {
			// Only the dot whose index equals mCurrent is filled; if mCurrent is outside
			// 0..count-1, every dot is outlined.
			canvas.drawCircle(left + i * step, getHeight() / 2f, mRadius,
					i == mCurrent ? mPaintActive : mPaintInactive);
		}
	}
}
