/*
 * Static helpers that show long-duration toasts through the Toasty library, each taking a string
 * resource id that context.getString resolves. The success, error, warning and info variants show
 * Toasty's typed styles with their icon, and these four plus normal do nothing when the context is
 * null. The custom variants tint the toast with a color resource resolved through ContextCompat.
 */
package com.galdato.serenity4.view.toast;

import android.content.Context;

import androidx.core.content.ContextCompat;

import es.dmoral.toasty.Toasty;

public class Toast
{
    // Normal

    public static void normal(Context context, int message)
    {
        // A null context skips the toast, because getString below needs a context.
        if(context != null)
        {
            Toasty.normal(context, context.getString(message),
                    android.widget.Toast.LENGTH_LONG)
                    .show();
        }
    }

    // Success

    public static void success(Context context, int message)
    {
        if(context != null)
        {
            Toasty.success(context, context.getString(message),
                    android.widget.Toast.LENGTH_LONG, true)
                    .show();
        }
    }

    // Error

    public static void error(Context context, int message)
    {
        if(context != null)
        {
            Toasty.error(context, context.getString(message),
                    android.widget.Toast.LENGTH_LONG, true)
                    .show();
        }
    }

    // Warning

    public static void warning(Context context, int message)
    {
        if(context != null)
        {
            Toasty.warning(context, context.getString(message),
                    android.widget.Toast.LENGTH_LONG, true)
                    .show();
        }
    }

    // Info

    public static void info(Context context, int message)
    {
        if(context != null)
        {
            Toasty.info(context, context.getString(message),
                    android.widget.Toast.LENGTH_LONG, true)
                    .show();
        }
    }

    // Custom

    public static void custom(Context context, int message, int color)
    {
        // No icon is given and the icon flag is false, so only the tinted text is shown.
        Toasty.custom(
                context,
                context.getString(message),
                null,
                ContextCompat.getColor(context, color),
                android.widget.Toast.LENGTH_LONG,
                false,
                true
        ).show();
    }

    public static void custom(Context context, int message, int color, int icon)
    {
        // Same as above, but with a drawable resource id as the icon and the icon flag set.
        Toasty.custom(
                context,
                context.getString(message),
                icon,
                ContextCompat.getColor(context, color),
                android.widget.Toast.LENGTH_LONG,
                true,
                true
        ).show();
    }
}
