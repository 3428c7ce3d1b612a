/*
 * Holds a product and its price history, and turns that history into data points for plotting.
 */
package com.allanix.main.chart;

import com.allanix.main.watchlist.product.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Chart {

	public static final int MIN_VALUES = 2;

	Product product;
	List<ProductHistoryItem> history;

	public DataPointList getDataPointList() {

		DataPointList dataPointList = new DataPointList();

		// Entries priced at zero or less are skipped, so the point list can be shorter than the
		// history.
		for (ProductHistoryItem historyItem : getHistory()) {

			if (historyItem.getPrice() > 0)
				dataPointList.add(new DataPoint(historyItem.getTime(), historyItem.getPrice()));

		}

		return dataPointList;

	}

	public List<ProductHistoryItem> getHistory() {

		// A null history reads as a fresh empty list, so callers need no null check, but anything
		// added to it is lost.
		return history == null ? new ArrayList<>() : history;

	}

	public Product getProduct() {

		return product;

	}

	public boolean hasEnoughValues() {

		// Counts all history entries, including those getDataPointList drops for non-positive
		// prices.
		return !getHistory().isEmpty() && getHistory().size() >= MIN_VALUES;

	}

	@Override
	public int hashCode() {

		return Objects.hash(product, history);

	}

	public void setHistory(List<ProductHistoryItem> history) {

		this.history = history;

	}

	public void setProduct(Product product) {

		this.product = product;

	}

}
