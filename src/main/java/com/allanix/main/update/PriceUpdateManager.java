/*
 * Keeps the update metadata and the own-watchlist flag in Cache, and uploads one item's page HTML
 * to the server. Each get() call returns a new instance and the class has no fields, so all shared
 * state lives in the cache entries. saveMeta stores the meta and posts a change event, so
 * listeners see every save. update rejects short HTML before any network call; otherwise it sends
 * the request asynchronously and reports exactly one outcome to the listener.
 */
package com.allanix.main.update;

import com.allanix.main.network.Api;
import com.allanix.main.network.ApiResponse;
import com.allanix.main.network.ErrorCodeMapper;
import com.allanix.main.network.HtmlZipper;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceUpdateManager {

	public static final String META_CACHE_NAME = "PriceUpdate.meta2";

	/**
	 * Builds a new instance on every call. This is harmless because the class has no fields.
	 */
	public static PriceUpdateManager get() {
		return new PriceUpdateManager();
	}

	public PriceUpdateMeta getMeta() {
		// A missing cache entry gives a fresh UNSCHEDULED meta, so callers never get null. That
		// default is not stored until something calls saveMeta.
		PriceUpdateMeta meta = Cache.get(META_CACHE_NAME);
		return meta != null ? meta : new PriceUpdateMeta();
	}

	public boolean isCheckOwnWatchlistEnabled() {
		return Cache.getBoolean("PriceUpdate.checkOwnWatchlist");
	}

	public boolean isUpdateRunning() {
		PriceUpdateMeta meta = getMeta();
		return meta != null && meta.isRunning();
	}

	public void saveMeta(PriceUpdateMeta meta) {
		// The meta is stored before the event is posted, so a subscriber that calls getMeta()
		// while handling the event sees the saved values.
		Cache.put(META_CACHE_NAME, meta);
		EventSystem.getAnyBus().post(new PriceUpdateMetaChangedEvent(meta));
	}

	public void setCheckOwnWatchlistEnabled(boolean enabled) {
		Cache.put("PriceUpdate.checkOwnWatchlist", enabled);
		LogStore.d("PriceUpdateManager", "Check own watchlist is " + (enabled ? "enabled" : "disabled"));
	}

	public void update(int id, String url, String html, UpdateListener listener) {
		// Length is counted in bytes in the default charset. A page of 100 bytes or less counts as
		// too short, so a 100-byte page is rejected without any request.
		if (html == null || html.getBytes().length <= 100) {
			listener.onUpdateError("HTML is empty or too short");
		} else {
			HtmlZipper htmlZipper = new HtmlZipper();
			Api.dexterHeavy.updateItem(htmlZipper.getIdPart(id), htmlZipper.getUrlPart(url), htmlZipper.getZippedHtmlPart(html)).enqueue(new Callback<ApiResponse>() {
				@Override
				public void onFailure(Call<ApiResponse> call, Throwable throwable) {
					// Some throwables have no message, so a generic text is used in that case and
					// the listener never gets null.
					listener.onUpdateError(throwable.getMessage() != null ? throwable.getMessage() : "An exception has occurred");
				}

				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
					ApiResponse body = response.body();
					// Retrofit gives a null body for a non-success HTTP status, so that case ends
					// in the last branch. A parsed body with a failed status is turned into a
					// readable message.
					if (body != null && body.getStatus().isSuccess()) {
						listener.onUpdateSuccess();
					} else if (body != null) {
						listener.onUpdateError(ErrorCodeMapper.getTechnicalErrorMessage(body.getStatus()));
					} else {
						listener.onUpdateError("HTTP response body is empty");
					}
				}
			});
		}
	}

	public interface UpdateListener {
		void onUpdateError(String message);
		void onUpdateSuccess();
	}

}
