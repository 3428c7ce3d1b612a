/*
 * Runs one price update as a WorkManager job. It fetches a batch of products from the server and
 * handles them one at a time, each in its own SandboxedWorker. It completes the future when the
 * batch is empty or when the run stops. The batch response calls nextProduct, which hands one
 * product to a sub thread, and that product's finish listener calls nextProduct again. Progress
 * and the final outcome are saved to the shared meta along the way. stop marks the run failed,
 * halts the current sandboxed worker and clears the batch, so a late callback finds no batch and
 * stops.
 */
package com.allanix.main.update;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.allanix.main.network.Api;
import com.allanix.main.watchlist.product.Product;
import com.google.common.util.concurrent.ListenableFuture;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceUpdateWorker extends ListenableWorker {

	/**
	 * Set in doWork. finish or stop use it to complete the future, and later set calls on a
	 * completed future have no effect.
	 */
	CallbackToFutureAdapter.Completer<Result> completer;
	List<Product> batch;
	SandboxedWorker sandboxedWorker;
	PriceUpdateMeta meta;

	public PriceUpdateWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	protected void debug(String message) {
		LogStore.d(getClass().getSimpleName(), message);
	}

	/**
	 * Called from CallbackToFutureAdapter.getFuture. The returned string only labels the future
	 * for debugging; the real result arrives later through the completer.
	 */
	public String doWork(CallbackToFutureAdapter.Completer<Result> completer) {
		info("Price update started");
		this.completer = completer;
		// onCancelled is empty. When WorkManager stops the job, the cleanup goes through onStopped
		// instead.
		completer.addCancellationListener(this::onCancelled, Runnable::run);
		meta = PriceUpdateManager.get().getMeta();
		// Saves RUNNING and resets the counters before the batch request, so observers see the run
		// begin.
		meta.start();
		fetchBatch();
		return getClass().getName();
	}

	protected void error(String message) {
		LogStore.e(getClass().getSimpleName(), message);
	}

	public void fetchBatch() {
		boolean checkOwnWatchlist = PriceUpdateManager.get().isCheckOwnWatchlistEnabled();
		// The own-watchlist flag is sent as 1 or 0.
		Api.dexter.fetchItemUpdateBatch(checkOwnWatchlist ? 1 : 0).enqueue(new Callback<List<Product>>() {
					@Override
					public void onFailure(Call<List<Product>> call, Throwable throwable) {
						stop(throwable.getMessage() != null ? throwable.getMessage() : "An exception has occurred");
					}

					@Override
					public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
						// A null body, which Retrofit gives for a non-success HTTP status, ends
						// the run in onBatchReceived.
						onBatchReceived(response.body());
					}
				});
	}

	protected void finish() {
		info("Price update finished");
		getMeta().success();
		completer.set(Result.success());
	}

	protected PriceUpdateMeta getMeta() {
		// Falls back to the cached meta if doWork has not set one yet.
		return meta != null ? meta : PriceUpdateManager.get().getMeta();
	}

	protected Product getNextProduct() {
		// Takes products from the front, so they are processed in the order the server sent them.
		// The list must support removal.
		Product product = batch.get(0);
		batch.remove(0);
		return product;
	}

	protected void info(String message) {
		LogStore.i(getClass().getSimpleName(), message);
	}

	protected void nextProduct() {
		if (batch == null) {
			stop("Batch lost");
		} else if (batch.size() > 0) {
			Product product = getNextProduct();
			// Progress is saved as soon as an item is handed off, not when it finishes. With a
			// batch of 3, progress reaches 3 while the last item is still loading.
			Application.runOnSubThread(() -> process(product));
			getMeta().progress();
		} else {
			finish();
		}
	}

	public void onBatchReceived(List<Product> products) {
		if (products != null) {
			debug("Batch with " + products.size() + " " + (products.size() == 1 ? "item" : "items") + " received");
			// Records the batch size, for example 12, before the first item starts. An empty list
			// saves 0 and goes straight to finish.
			getMeta().batch(products.size());
			batch = products;
			nextProduct();
		} else {
			// A refused request has no batch; the update ends instead of waiting forever.
			stop("No batch received");
		}
	}

	protected void onCancelled() {
	}

	@Override
	public void onStopped() {
		super.onStopped();
		// Marks the run failed when WorkManager stops the job, for example when the network or
		// battery constraint is no longer met.
		stop("System decision");
	}

	protected void process(Product product) {
		try {
			// The finish listener is nextProduct, so the next item starts only after this one
			// finishes or times out. If construction throws, the item is skipped and the run
			// continues.
			sandboxedWorker = SandboxedWorker.runWith(getApplicationContext(), product, this::nextProduct);
		} catch (Exception e) {
			error("SandboxedWorker " + product.getAsin() + " crashed" + (e.getMessage() != null ? ": " + e.getMessage() : ""));
			nextProduct();
		}
	}

	@Override
	public ListenableFuture<Result> startWork() {
		return CallbackToFutureAdapter.getFuture(this::doWork);
	}

	protected void stop(String reason) {
		// Any exception here is caught, such as a null completer when stop runs before doWork, so
		// it does not escape into a network or system callback.
		try {
			String message = "Price update stopped: " + reason;
			error(message);
			getMeta().failed(message);
			stopSandboxedWorker();
			batch = null;
			completer.set(Result.failure());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void stopSandboxedWorker() {
		if (sandboxedWorker != null) {
			sandboxedWorker.stop();
			sandboxedWorker = null;
		}
	}

	protected void warn(String message) {
		LogStore.w(getClass().getSimpleName(), message);
	}

}
