/*
 * Pull-to-refresh container that gives its progress spinner four colors in both constructors and
 * keeps exceptions from touch handling inside the view.
 */
package com.galdato.serenity4.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galdato.serenity4.R;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout
{
    public SwipeRefreshLayout(Context context)
    {
        super(context);
        init();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * The spinner uses these color resources in the order listed.
     */
    protected void init()
    {
        setColorSchemeResources(
                R.color.swipe_to_refresh_1,
                R.color.swipe_to_refresh_2,
                R.color.swipe_to_refresh_3,
                R.color.swipe_to_refresh_4
        );
    }

    // Exceptions thrown while handling touches are swallowed and the event is treated as consumed
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        try
        {
            return super.onTouchEvent(motionEvent);
        }
        catch(Exception e)
        {
            // Returning true marks the event as handled, so it is not passed on to the parent.
            return true;
        }
    }
}
