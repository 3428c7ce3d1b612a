/*
 * Picks time-axis labels for a chart, formatted as month and year and spread over the span of its
 * data points. It aims for five parts and steps forward from the first time by a quarter of the
 * span. Labels in the first 5% of the span are dropped, and a label is skipped when its text
 * repeats the previous one.
 */
package com.allanix.main.chart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ChartTimeLabeler {

	public static final int IDEAL_PART_COUNT = 5;
	public static final int LEFT_PADDING_PERCENTAGE = 5;
	public static final String INTERVAL_FORMAT = "MMM yyyy";

	protected List<ChartLabel> getLabels(Chart chart) {

		List<ChartLabel> labels = new ArrayList<>();

		// Times come from the data points, so history entries with non-positive prices do not
		// widen the span.
		final long firstTime = chart.getDataPointList().getFirstTime().getMillis();
		final long lastTime = chart.getDataPointList().getLastTime().getMillis();
		final DateTimeFormatter intervalTimeFormatter = DateTimeFormat.forPattern(INTERVAL_FORMAT);
		// Holds firstTime plus 5% of the span. Labels before it are skipped. For example, a
		// 100-day span starting at day 0 gives day 5.
		long firstTimeWithPadding = ((lastTime - firstTime) * LEFT_PADDING_PERCENTAGE / 100) + firstTime;
		// Starting at 0 makes the first computed start count as moving forward for any positive
		// timestamp.
		long lastStartTime = 0;
		long lastStartTimePlusInterval = getRoundedTime(firstTime);
		// Five parts need four gaps. For a 400-day span starting at day 0, the step is 100 days,
		// so the candidate starts fall at days 100, 200, 300 and 400.
		long interval = (getRoundedTime(lastTime) - lastStartTimePlusInterval) / (IDEAL_PART_COUNT - 1);
		String lastLabel = "";
		int tries = 0;

		// The loop stops once a start reaches the last time or after 10 passes, so at most 10
		// labels are made. In the 400-day example it ends after the fourth pass, at day 400.
		do {

			tries++;

			long startTime = getRoundedTime(lastStartTimePlusInterval + interval);

			if (startTime > lastStartTime) {

				lastStartTime = startTime;

			} else {

				// When adding the interval does not move past the previous start, the start moves
				// by one and a half intervals instead.
				lastStartTime = getRoundedTime(startTime + Math.round(interval * 1.5));

			}

			// With the 400-day example the padding is day 20, so all four candidates pass this
			// check.
			if (lastStartTime >= firstTimeWithPadding) {

				final String label = intervalTimeFormatter.print(lastStartTime);

				// Text is compared only with the last added label, so two starts in the same month
				// produce one label.
				if (!label.equals(lastLabel)) {

					labels.add(new ChartLabel(lastStartTime, label));

					lastLabel = label;

				}

			}

			lastStartTimePlusInterval = lastStartTime;

		}

		while (lastStartTime < lastTime && tries < 10);

		return labels;

	}

	protected long getRoundedTime(long timestamp) {

		DateTime dateTime = new DateTime(timestamp);

		return dateTime.getMillis();

	}

}
