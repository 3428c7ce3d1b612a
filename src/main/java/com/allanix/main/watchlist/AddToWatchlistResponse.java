/*
 * Moshi response model whose product is read from the JSON key watchlistproduct and exposed as the
 * watchlist item.
 */
package com.allanix.main.watchlist;

import com.allanix.main.network.ApiResponse;
import com.allanix.main.watchlist.product.Product;
import com.squareup.moshi.Json;

public class AddToWatchlistResponse extends ApiResponse {

	@Json(name = "watchlistproduct")
	Product product;

	public Product getWatchlistItem() {
		return product;
	}

	public void setWatchlistItem(Product product) {
		this.product = product;
	}

}
