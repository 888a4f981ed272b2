/*
 * Stand-in for MPAndroidChart 2.1.x's LineChart (not served here): a plain view that stores the
 * settings the app makes and draws each data set as a line over its x labels, scaled by the left
 * axis (its set minimum and maximum, else the data's).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String description;
    private String noDataTextDescription;
    private String noDataText;
    private boolean touchEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawGridBackground = true;
    private boolean highlightPerDragEnabled = true;
    private boolean pinchZoom;
    private int animationMillisX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The description is only stored and never drawn, unlike the library, which draws it in a
     * corner of the chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * Touch, drag, scale, pinch-zoom and highlight settings are only stored: this view handles no
     * touches, while the library's chart pans, zooms and highlights by them.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        scaleXEnabled = scaleEnabled;
        scaleYEnabled = scaleEnabled;
    }

    public void setScaleYEnabled(boolean scaleYEnabled) {
        this.scaleYEnabled = scaleYEnabled;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
        this.highlightPerDragEnabled = highlightPerDragEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    /** the stand-in draws at once; the duration is only kept */
    public void animateX(int durationMillis) {
        animationMillisX = durationMillis;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no x labels nothing at all is drawn, whereas the library's chart shows
        // its no-data text; noDataText and noDataTextDescription are only stored.
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        List<String> xVals = data.getXVals();

        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize() * density);
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextAlign(Paint.Align.CENTER);

        float left = getPaddingLeft() + 16 * density;
        float right = getWidth() - getPaddingRight() - 16 * density;
        float top = getPaddingTop() + 8 * density;
        float bottom = getHeight() - getPaddingBottom() - labelPaint.getTextSize() * 2;
        float step = xVals.size() > 1 ? (right - left) / (xVals.size() - 1) : 0;

        // y range: the left axis's own bounds, else the data's
        float min = axisLeft.getAxisMinValue();
        float max = axisLeft.getAxisMaxValue();
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        if (Float.isNaN(min)) {
            min = axisLeft.isStartAtZeroEnabled() ? 0 : dataMin;
        }
        if (Float.isNaN(max)) {
            max = dataMax;
        }
        if (max <= min) {
            max = min + 1;
        }

        // x labels, leaving out some where they would overlap
        float labelWidth = labelPaint.measureText("0") * xAxis.getSpaceBetweenLabels();
        for (String x : xVals) {
            labelWidth = Math.max(labelWidth, labelPaint.measureText(x) + labelPaint.measureText("0") * xAxis.getSpaceBetweenLabels());
        }
        int every = step <= 0 ? 1 : Math.max(1, (int) Math.ceil(labelWidth / step));
        for (int i = 0; i < xVals.size(); i += every) {
            canvas.drawText(xVals.get(i), xVals.size() > 1 ? left + i * step : (left + right) / 2,
                    getHeight() - getPaddingBottom() - labelPaint.getTextSize() * 0.5f, labelPaint);
        }

        // Only lines, circles and x labels are drawn; the legend, right axis, grid and axis lines
        // and value labels that the library draws are left out.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            circlePaint.setColor(set.getCircleColor());
            Path path = new Path();
            for (int i = 0; i < set.getYVals().size(); i++) {
                Entry e = set.getYVals().get(i);
                float x = xVals.size() > 1 ? left + e.getXIndex() * step : (left + right) / 2;
                float y = bottom - (Math.min(Math.max(e.getVal(), min), max) - min) / (max - min) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                canvas.drawCircle(x, y, set.getCircleSize() * density, circlePaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
