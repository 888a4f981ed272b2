package com.wu.life.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表盘：setTime设定时分秒，start后每秒走一格
 */
public class TimeView extends View {

	private int hour;
	private int minute;
	private int second;
	private boolean isRunning = false;
	private Paint paint;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			second++;
			if (second == 60) {
				second = 0;
				minute++;
			}
			if (minute == 60) {
				minute = 0;
				hour = (hour + 1) % 12;
			}
			invalidate();
			postDelayed(this, 1000);
		}
	};

	public TimeView(Context context) {
		this(context, null);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * @param hour 12小时制 0-11
	 */
	public void setTime(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		invalidate();
	}

	public void start() {
		if (!isRunning) {
			isRunning = true;
			postDelayed(tick, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(tick);
		isRunning = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - 4;
		paint.setStrokeWidth(4);
		canvas.drawCircle(cx, cy, radius, paint);
		drawHand(canvas, cx, cy, radius * 0.5f, (hour + minute / 60f) * 30, 6);
		drawHand(canvas, cx, cy, radius * 0.75f, (minute + second / 60f) * 6, 4);
		drawHand(canvas, cx, cy, radius * 0.9f, second * 6, 2);
	}

	private void drawHand(Canvas canvas, float cx, float cy, float length, float degrees, float width) {
		double radians = Math.toRadians(degrees);
		paint.setStrokeWidth(width);
		canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(radians)), cy - (float) (length * Math.cos(radians)), paint);
	}
}
