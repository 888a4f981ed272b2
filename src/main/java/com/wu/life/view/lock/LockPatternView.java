package com.wu.life.view.lock;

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
 * 九宫格手势：点按 0-8 编号，连成的顺序即密码
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(String pattern);
	}

	private OnPatternListener onPatternListener;
	private List<Integer> selected = new ArrayList<Integer>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX;
	private float touchY;
	private boolean isDrawing;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	private float cellX(int i) {
		return getWidth() * (i % 3 * 2 + 1) / 6f;
	}

	private float cellY(int i) {
		return getHeight() * (i / 3 * 2 + 1) / 6f;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 10f;
	}

	private void select(float x, float y) {
		for (int i = 0; i < 9; i++) {
			if (!selected.contains(i) && Math.hypot(x - cellX(i), y - cellY(i)) < radius()) {
				selected.add(i);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selected.clear();
				isDrawing = true;
				select(touchX, touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int h = 0; h < event.getHistorySize(); h++) {
					select(event.getHistoricalX(h), event.getHistoricalY(h));
				}
				select(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				isDrawing = false;
				StringBuilder pattern = new StringBuilder();
				for (int i : selected) {
					pattern.append(i);
				}
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(pattern.toString());
				}
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < 9; i++) {
			boolean isSelected = selected.contains(i);
			paint.setStyle(isSelected ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(isSelected ? 0xFFE05A47 : Color.GRAY);
			canvas.drawCircle(cellX(i), cellY(i), radius() / 2, paint);
		}
		paint.setColor(0xFFE05A47);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(cellX(selected.get(i - 1)), cellY(selected.get(i - 1)), cellX(selected.get(i)), cellY(selected.get(i)), paint);
		}
		if (isDrawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(cellX(last), cellY(last), touchX, touchY, paint);
		}
	}
}
