/*
 * One chart point: a price and its time, which TimeParser turns into a DateTime with a timezone
 * once, in the constructor.
 */
package com.allanix.main.chart;

import com.galdato.serenity4.converter.TimeParser;

import org.joda.time.DateTime;

public class DataPoint {

	DateTime time;
	float price;

	public DataPoint(String time, float price) {

		this.time = TimeParser.get().dateTimeWithTimezone(time);
		this.price = price;

	}

	public float getPrice() {

		return price;

	}

	public DateTime getTime() {

		return time;

	}

}
