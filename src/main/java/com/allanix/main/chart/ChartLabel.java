/*
 * Text for the chart's time axis, placed at an instant in epoch milliseconds, as ChartView
 * compares it.
 */
package com.allanix.main.chart;

public class ChartLabel {

	long time;
	String label;

	public ChartLabel(long time, String label) {

		this.time = time;
		this.label = label;

	}

	public String getLabel() {

		return label;

	}

	public long getTime() {

		return time;

	}

}
