package com.allanix.main.chart;

/**
 * The content of one ChartInfoView row. A second icon of 0 means the row has no description.
 */
public class ChartInfo {

	int icon;
	String label;
	int icon2;
	String description;
	String value;

	public ChartInfo(int icon, String label, String value) {

		this(icon, label, 0, null, value);

	}

	public ChartInfo(int icon, String label, int icon2, String description, String value) {

		this.icon = icon;
		this.label = label;
		this.icon2 = icon2;
		this.description = description;
		this.value = value;

	}

	public String getDescription() {

		return description;

	}

	public int getIcon() {

		return icon;

	}

	public int getIcon2() {

		return icon2;

	}

	public String getLabel() {

		return label;

	}

	public String getValue() {

		return value;

	}

}
