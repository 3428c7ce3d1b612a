/*
 * Changes how an Activity's window shares the screen with the system bars: full-screen window
 * flags, layout without limits, and hiding or showing the status and navigation bars through decor
 * view flags. UIManager has no state, and get() returns a new instance each time.
 */
package com.galdato.serenity4.app;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class UIManager {

    public static UIManager get() {
        return new UIManager();
    }


    public void enableFullscreen(Activity activity) {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    public void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // IMMERSIVE keeps the bars hidden until the user swipes from a screen edge; the LAYOUT
        // flags lay content out as if the bars were absent so it does not shift when they appear.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
        );
    }

    public void removeLimits(Activity activity) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so content can
        // sit under the system bars.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
    }

    public void showSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Keeps the same LAYOUT flags as hideSystemUI so content stays in place; because this call
        // replaces the whole flag set, it also clears light-bar icon flags set by ThemeManager.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }


}
