/*
 * update stores a chart's data points and, when the chart has enough values, the time labels from
 * ChartTimeLabeler, then invalidates so onDraw runs. onDraw maps time linearly to x across the
 * padded width and price to y between top and bottom, draws a grid line and a centred text for
 * each label, and then one stroked path through the points. The Paint and Path fields are set once
 * and reused on every frame.
 */
package com.allanix.main.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.allanix.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a price history as a line over time, with time labels below it. Drawn only when there are
 * at least two points.
 */
public class ChartView extends View {

	/**
	 * Starts empty, so onDraw returns early until the first update.
	 */
	DataPointList dataPointList = new DataPointList();
	List<ChartLabel> labels = new ArrayList<>();
	ChartTimeLabeler timeLabeler = new ChartTimeLabeler();

	Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path path = new Path();

	public ChartView(Context context) {

		super(context);

		init();

	}

	public ChartView(Context context, AttributeSet attrs) {

		super(context, attrs);

		init();

	}

	public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);

		init();

	}

	/**
	 * Called by every constructor, so a view built in code and one inflated from XML get the same
	 * paints; all sizes and colours come from resources.
	 */
	protected void init() {

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(getResources().getDimension(R.dimen.chart_line_width));
		linePaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_line));

		gridPaint.setStrokeWidth(getResources().getDimension(R.dimen.chart_grid_width));
		gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_grid));

		labelPaint.setTextSize(getResources().getDimension(R.dimen.chart_label_text_size));
		labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_label));
		labelPaint.setTextAlign(Paint.Align.CENTER);

	}

	public void update(Chart chart) {

		dataPointList = chart.getDataPointList();
		// Labels are computed only when the chart has enough values and the list holds at least
		// Chart.MIN_VALUES points, the same bound onDraw checks.
		labels = chart.hasEnoughValues() && dataPointList.size() >= Chart.MIN_VALUES ? timeLabeler.getLabels(chart) : new ArrayList<>();

		invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (dataPointList.size() < Chart.MIN_VALUES)
			return;

		final float left = getPaddingLeft();
		// Top and bottom are inset by the line's stroke width so a stroke at the highest or lowest
		// price is not clipped; bottom also leaves one line of label text.
		final float top = getPaddingTop() + linePaint.getStrokeWidth();
		final float width = getWidth() - getPaddingRight() - left;
		final float labelHeight = labelPaint.getFontSpacing();
		final float bottom = getHeight() - getPaddingBottom() - labelHeight - linePaint.getStrokeWidth();
		final long firstTime = dataPointList.getFirstTime().getMillis();
		// At least 1 ms, so a history whose points share one time does not divide by zero; every x
		// then falls at left.
		final long span = Math.max(1, dataPointList.getLastTime().getMillis() - firstTime);

		// Starting at the opposite extremes lets the first point set both bounds.
		float minPrice = Float.MAX_VALUE;
		float maxPrice = -Float.MAX_VALUE;

		for (DataPoint dataPoint : dataPointList) {

			minPrice = Math.min(minPrice, dataPoint.getPrice());
			maxPrice = Math.max(maxPrice, dataPoint.getPrice());

		}

		// A flat history is drawn through the middle.
		final float priceSpan = maxPrice - minPrice;

		for (ChartLabel label : labels) {

			// Labels outside the first-to-last time range are skipped, which keeps grid lines
			// inside the plot.
			if (label.getTime() < firstTime || label.getTime() > firstTime + span)
				continue;

			// With left 10, width 300, a span of 60000 ms and a label 15000 ms after the first
			// point, x = 10 + 300 * 15000 / 60000 = 85.
			float x = left + width * (label.getTime() - firstTime) / span;

			canvas.drawLine(x, top, x, bottom, gridPaint);
			// The baseline sits one descent above the bottom padding, so descenders end at the
			// padding edge.
			canvas.drawText(label.getLabel(), x, getHeight() - getPaddingBottom() - labelPaint.descent(), labelPaint);

		}

		// The reused path must be cleared, or each frame would append to the previous one.
		path.reset();

		for (int i = 0; i < dataPointList.size(); i++) {

			DataPoint dataPoint = dataPointList.get(i);
			float x = left + width * (dataPoint.getTime().getMillis() - firstTime) / span;
			// Higher prices get smaller y: with top 10, bottom 110, minPrice 5, priceSpan 10 and a
			// price of 7.5, y = 110 - 100 * 2.5 / 10 = 85.
			float y = priceSpan > 0 ? bottom - (bottom - top) * (dataPoint.getPrice() - minPrice) / priceSpan : (top + bottom) / 2;

			// The first point starts the path and the rest extend it in list order.
			if (i == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);

		}

		canvas.drawPath(path, linePaint);

	}

}
