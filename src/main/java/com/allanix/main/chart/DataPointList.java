package com.allanix.main.chart;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * Data points in the order of the history, oldest first.
 */
public class DataPointList extends ArrayList<DataPoint> {

	public DateTime getFirstTime() {

		return get(0).getTime();

	}

	public DateTime getLastTime() {

		return get(size() - 1).getTime();

	}

}
