package com.allanix.main.chart;

import java.util.List;

/**
 * Finds extremes in a price history. Prices of zero or below count only when no other price
 * exists.
 */
public class ProductHistoryCalculator {

	List<ProductHistoryItem> history;

	public ProductHistoryCalculator(List<ProductHistoryItem> history) {

		this.history = history;

	}

	public ProductHistoryItem findHighest() {

		ProductHistoryItem highest = null;

		for (ProductHistoryItem item : history) {

			if (highest == null || item.getPrice() > highest.getPrice())
				highest = item;

		}

		return highest;

	}

	public ProductHistoryItem findLowest() {

		ProductHistoryItem lowest = null;

		for (ProductHistoryItem item : history) {

			if (lowest == null || lowest.getPrice() <= 0 || (item.getPrice() > 0 && item.getPrice() < lowest.getPrice()))
				lowest = item;

		}

		return lowest;

	}

}
