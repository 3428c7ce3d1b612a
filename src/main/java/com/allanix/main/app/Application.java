/*
 * Extends the library Application so that process start-up also sets up the Api with the
 * application context and registers this object on the main event bus. Both steps run after the
 * base onCreate, and the theme override selects the light theme.
 */
package com.allanix.main.app;

import com.allanix.main.network.Api;
import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.event.EventSystem;

public class Application extends com.galdato.serenity4.app.Application {

	protected void initApi() {

		Api.init(getApplicationContext());

	}

	protected void initEvents() {

		EventSystem.getMainBus().register(this);

	}

	@Override
	protected void initTheme() {

		ThemeManager.with(getApplicationContext()).initTheme(ThemeManager.LIGHT);

	}

	@Override
	public void onCreate() {

		super.onCreate();

		initApi();
		initEvents();

	}

}
