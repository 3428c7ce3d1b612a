package com.galdato.serenity4.view.progress;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.widget.ProgressBar;

/**
 * Animates a progress bar to a value, on every API level.
 */
public class ProgressCompat
{
    public static void animateProgress(ProgressBar progressBar, int value)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            progressBar.setProgress(value, true);
        }
        else
        {
            ObjectAnimator.ofInt(progressBar, "progress", value).start();
        }
    }
}
