/*
 * Checks one product: it loads the product page in a headless browser, reads the page HTML through
 * JavaScript, uploads it with PriceUpdateManager.update, and then calls the finish listener once.
 * A 60-second total timeout, started in run before the browser, limits the whole attempt, and the
 * browser has its own 45-second timeout. Every callback checks isStopped first, so once finish,
 * the timeout or stop has set it, later browser, script or upload callbacks do nothing. Unlike
 * finish, stop does not call the listener.
 */
package com.allanix.main.update;

import android.content.Context;

import com.allanix.main.network.AmazonBrowser;
import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.view.webview.WebBrowser;

public class SandboxedWorker {

	public static final int BROWSER_TIMEOUT = 45;
	public static final int TOTAL_TIMEOUT = 60;
	/**
	 * An API error and an API success both end the worker the same way; the error is only logged.
	 */
	public class UpdateListener implements PriceUpdateManager.UpdateListener {
		@Override
		public void onUpdateError(String message) {
			if (!isStopped) {
				error("Error from API: " + message);
				finish();
			}
		}

		@Override
		public void onUpdateSuccess() {
			if (!isStopped) {
				finish();
			}
		}
	}

	public class WebBrowserListener extends WebBrowser.EmptyListener {
		@Override
		public void onError(String url) {
			if (!isStopped) {
				error("Error retrieving HTML");
				finish();
			}
		}

		@Override
		public void onSuccess(String url) {
			if (!isStopped) {
				WebBrowser.JavascriptCallback javascriptCallback = new WebBrowser.JavascriptCallback() {
					@Override
					public void onJavascriptResult(String html) {
						if (!isStopped) {
							// Uploads the HTML with the product id and the URL the browser
							// reports. The upload result arrives in UpdateListener.
							priceUpdateManager.update(product.getId(), url, html, new UpdateListener());
						}
					}

					@Override
					public void onJavascriptTimeout() {
						if (!isStopped) {
							error("Javascript timeout");
							finish();
						}
					}
				};
				// The script result or its timeout comes back through the callback above.
				amazonBrowser.getHtml(javascriptCallback);
			}
		}
	}

	AmazonBrowser amazonBrowser;
	Context context;
	FinishListener finishListener;
	/**
	 * Set by finish and stop and never reset, so each worker serves a single run.
	 */
	boolean isStopped;
	/**
	 * A separate manager instance. The manager holds no state, so it behaves the same as
	 * PriceUpdateManager.get().
	 */
	PriceUpdateManager priceUpdateManager = new PriceUpdateManager();
	Product product;
	Delayer timeoutDelayer;

	/**
	 * Constructor
	 *
	 * @param context Context
	 */
	public SandboxedWorker(Context context, Product product, FinishListener finishListener) {
		// Keeps only the application context, so the headless browser does not hold on to a
		// shorter-lived context.
		this.context = context.getApplicationContext();
		this.product = product;
		this.finishListener = finishListener;
	}

	/**
	 * Run with context
	 *
	 * @param context Context
	 * @param product Product
	 * @return Sandboxed worker
	 */
	public static SandboxedWorker runWith(Context context, Product product, FinishListener finishListener) {
		SandboxedWorker sandboxedWorker = new SandboxedWorker(context, product, finishListener);
		// Starts the timeout and the page load before returning, so the caller receives a worker
		// that is already running.
		sandboxedWorker.run();
		return sandboxedWorker;
	}

	protected void cancelTimeout() {
		if (timeoutDelayer != null) {
			timeoutDelayer.cancel();
		}
	}

	protected void debug(String message) {
		LogStore.d(getClass().getSimpleName() + " " + product.getAsin(), message);
	}

	protected void error(String message) {
		LogStore.e(getClass().getSimpleName() + " " + product.getAsin(), message);
	}

	/**
	 * The total timeout is cancelled first so it cannot trigger another finish. After stop() the
	 * listener is not notified. The worker then counts as stopped, so a browser or upload callback
	 * that arrives after the timeout cannot finish it a second time.
	 */
	protected void finish() {
		cancelTimeout();
		if (!isStopped) {
			isStopped = true;
			if (finishListener != null) {
				finishListener.onFinish();
			} else {
				error("No finish listener");
			}
		}
	}

	protected void info(String message) {
		LogStore.i(getClass().getSimpleName() + " " + product.getAsin(), message);
	}

	protected void initBrowser() {
		if (!isStopped) {
			amazonBrowser = AmazonBrowser.headless(context);
			amazonBrowser.setListener(new WebBrowserListener());
			amazonBrowser.setTimeout(BROWSER_TIMEOUT);
		}
	}

	protected void onTimeout() {
		if (!isStopped) {
			error("Worker timeout after " + TOTAL_TIMEOUT + " seconds");
			finish();
		}
	}

	protected void processProduct() {
		if (!isStopped) {
			debug("Check: " + product.getTitle());
			amazonBrowser.loadUrl(product.getUrl());
		}
	}

	public void run() {
		// Converts 60 seconds to 60000 ms. The timer starts before the browser is set up, so a
		// hang during setup is also covered.
		timeoutDelayer = Application.runDelayed(this::onTimeout, TOTAL_TIMEOUT * 1000);
		initBrowser();
		processProduct();
	}

	public void stop() {
		// Does not call the finish listener, so the owning PriceUpdateWorker does not move on to
		// the next product because of this call.
		isStopped = true;
		cancelTimeout();
	}

	protected void warn(String message) {
		LogStore.w(getClass().getSimpleName() + " " + product.getAsin(), message);
	}

	public interface FinishListener {
		void onFinish();
	}
}
