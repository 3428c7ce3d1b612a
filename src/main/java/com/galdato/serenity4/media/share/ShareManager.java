/*
 * get returns a new instance on each call; share sends a text/plain intent through a chooser
 * titled with choose_app.
 */
package com.galdato.serenity4.media.share;

import android.content.Context;
import android.content.Intent;

import com.galdato.serenity4.R;

/**
 * Hands plain text to the system share sheet.
 */
public class ShareManager
{
    public static ShareManager get()
    {
        return new ShareManager();
    }

    public void share(Context context, String text)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks for a target app on each share and does not use a remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_app)));
    }
}
