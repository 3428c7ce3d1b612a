/*
 * Opens web addresses outside the app's own screens, either as a VIEW intent for whatever app
 * handles the address or as a Chrome Custom Tab styled with a toolbar color. Each path has a short
 * overload that fills in a default (no referer, or the app's toolbar color resource) and forwards
 * to the full version. Any exception while building or launching is printed and swallowed, so
 * callers get no signal that nothing opened.
 */
package com.galdato.serenity4.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import androidx.annotation.ColorRes;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;

//============================================================//
public class BrowserManager{

	//------------------------------------------------------------//
	// INITIALIZATION
	//------------------------------------------------------------//

	public static BrowserManager get(){
		// A new instance is returned on each call; the class keeps no fields, so any instance
		// behaves the same.
		return new BrowserManager();
	}

	//------------------------------------------------------------//
	// BROWSER INTENT
	//------------------------------------------------------------//

	public void openBrowser(Context context, String url){
		openBrowser(context, url, null);
	}

	public void openBrowser(Context context, String url, String referer){
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// The Referer header travels in a Bundle under Browser.EXTRA_HEADERS and is attached
			// only when a referer is given; whether it is sent depends on the receiving browser.
			if(referer != null){
				Bundle headers = new Bundle();
				headers.putString("Referer", referer);
				intent.putExtra(Browser.EXTRA_HEADERS, headers);
			}

			AppManager.with(context).startApp(intent);
		}catch(Exception e) { e.printStackTrace(); }
	}

	//------------------------------------------------------------//
	// CHROME CUSTOM TAB
	//------------------------------------------------------------//

	public void openChromeCustomTab(Context context, String url){
		openChromeCustomTab(context, url, R.color.chrome_custom_tab_toolbar_background);
	}

	public void openChromeCustomTab(Context context, String url, @ColorRes int toolbarColor){
		try{
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

			// toolbarColor is a color resource id, not a color value, so it is resolved to an ARGB
			// int through ContextCompat before it reaches the builder.
			builder.setToolbarColor(ContextCompat.getColor(context, toolbarColor));
			builder.setShowTitle(true);
			builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
			// With instant apps disabled, the address stays in the tab instead of being handed to
			// an instant app.
			builder.setInstantAppsEnabled(false);

			// The flag is set on the built intent, so it comes after build(); starting an activity
			// from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, and setFlags
			// replaces any flags already on that intent rather than adding to them.
			CustomTabsIntent customTabsIntent = builder.build();
			/* only if launching from a non-activity context, like an application context */
			if(!(context instanceof Activity)) customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			customTabsIntent.launchUrl(context, Uri.parse(url));
		}catch(Exception e) { e.printStackTrace(); }
	}

}
//============================================================//
