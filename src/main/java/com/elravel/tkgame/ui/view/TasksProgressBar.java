/*
 * Everything is recomputed in onDraw from the view size and mProgress; setProgress just stores the
 * value and posts a redraw, and each draw reuses one Paint and one RectF.
 */
package com.elravel.tkgame.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.elravel.tkgame360.R;

/**
 * A ring that fills clockwise with the progress (0 to 100), the percentage in its middle and the
 * resource_init text below it. setProgress may be called from any thread.
 */
public class TasksProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * volatile so onDraw sees writes made on other threads.
	 */
	private volatile int mProgress;

	public TasksProgressBar(Context context) {
		super(context);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Radius is a third of the shorter half-side and the stroke a fifth of that: a 600 by 900
		// view gives radius 100 and stroke 20.
		float radius = Math.min(cx, cy) / 3f;
		float strokeWidth = radius / 5f;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(getResources().getColor(R.color.circle_color));
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(getResources().getColor(R.color.ring_color));
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, so 25 sweeps a
		// quarter turn.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.circle_color));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(strokeWidth * 2);
		canvas.drawText(mProgress + "%", cx, cy + strokeWidth * 0.7f, mPaint);
		canvas.drawText(getResources().getString(R.string.resource_init), cx, cy + radius + strokeWidth * 4, mPaint);
	}
}
