/*
 * Keeps the Firebase push token in Cache and makes sure it reaches the API. init creates
 * notification channels, then checkToken sends the cached token, or first asks Firebase for one,
 * while the isTokenRegistered flag reads false. Subclasses implement sendTokenToApi and report the
 * outcome through onTokenRegistered, which stores the flag with a RESEND_TOKEN_TO_API_PERIOD
 * expiry, or through onTokenRegistrationError.
 */
package com.galdato.serenity4.messaging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

public abstract class MessagingService extends FirebaseMessagingService {
	public static final boolean RECREATE_CHANNELS = true;

	// how often should we resend token to API
	public static final int RESEND_TOKEN_TO_API_PERIOD = 86400;

	public void checkToken(Context context) {
		// check if token is delivered to our API successfully
		if (!isTokenRegistered()) {
			LogStore.w("MessagingService", "Token needs to be registered");
			// The application context is passed on because requestToken captures it in an
			// asynchronous listener.
			registerToken(context.getApplicationContext());
		}
	}

	protected abstract void createNotificationChannels(Context context);

	protected Context getContext() {
		return getApplicationContext();
	}

	@Nullable
	public String getToken() {
		return Cache.get("token");
	}

	public boolean hasToken() {
		return getToken() != null;
	}

	public void init(Context context) {
		context = context.getApplicationContext();
		createNotificationChannels(context);
		// isChannelsCreated is written only after createNotificationChannels returns without
		// throwing.
		Cache.put("isChannelsCreated", true);

		checkToken(context);
	}

	/**
	 * The second argument minds the expiry. Reads false when no entry is stored or it expired, so
	 * the token is registered on first start and again after a day.
	 */
	public boolean isTokenRegistered() {
		return Cache.getBoolean("isTokenRegistered", true);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		LogStore.d("MessagingService", "Push message received");
	}

	@Override
	public void onNewToken(@NonNull String token) {
		// Firebase calls this when it issues a new token, and the token takes the same
		// compare-and-register path as a requested one.
		onTokenReceived(getApplicationContext(), token);
	}

	protected void onTokenReceived(Context context, Task<String> task) {
		if (!task.isSuccessful()) {
			LogStore.e("MessagingService", "Firebase returned an error while receiving a token");
			if (task.getException() != null) {
				task.getException().printStackTrace();
			}
			// On failure nothing is cached, so a later checkToken tries again while the flag reads
			// false.
			return;
		}

		String token = task.getResult();
		onTokenReceived(context, token);
	}

	protected void onTokenReceived(Context context, String token) {
		String savedToken = getToken();
		// A token equal to the cached one is ignored. The flag is cleared before the send, so if
		// sendTokenToApi fails, the next checkToken resends the token.
		if (savedToken == null || !savedToken.equals(token)) {
			LogStore.d("MessagingService", "Token received, register at API");
			Cache.put("isTokenRegistered", false);

			saveToken(token);
			sendTokenToApi(context, token);
		}
	}

	protected void onTokenRegistered() {
		Cache.put("isTokenRegistered", true, RESEND_TOKEN_TO_API_PERIOD);
		LogStore.i("MessagingService", "Token successfully registered");

		// notify that token has been changed
		EventSystem.getAnyBus().post(new TokenChangedEvent());
	}

	protected void onTokenRegistrationError(String error) {
		LogStore.e("MessagingService", "Token not registered: " + error);
	}

	protected void registerToken(Context context) {
		String token = getToken();
		// With no cached token, Firebase is asked and onTokenReceived registers the result. With a
		// cached token, such as after the daily flag expires, it is resent as is.
		if (token == null) {
			requestToken(context);
		} else {
			sendTokenToApi(context, token);
		}
	}

	protected void requestToken(Context context) {
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenReceived(context, task));
	}

	public void resetToken(Context context) {
		// Removing the flag makes isTokenRegistered read false, so checkToken re-registers.
		Cache.delete("isTokenRegistered");
		checkToken(context);
	}

	protected void saveToken(String token) {
		Cache.put("token", token);
		// The event is posted on save, before the API confirms, and onTokenRegistered posts it
		// again.
		EventSystem.getAnyBus().post(new TokenChangedEvent());
	}

	protected abstract void sendTokenToApi(Context context, String token);
}
