package com.allanix.main.chart;

import java.util.Objects;

/**
 * One price of a product's history, with its time as sent by the API.
 */
public class ProductHistoryItem {

	String time;
	float price;

	public float getPrice() {

		return price;

	}

	public String getTime() {

		return time;

	}

	@Override
	public int hashCode() {

		return Objects.hash(time, price);

	}

}
