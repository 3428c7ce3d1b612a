package com.galdato.serenity4.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebView extends android.webkit.WebView implements View.OnTouchListener
{
    /**
     * The X of the last ACTION_DOWN, substituted into the later events of the same gesture.
     */
    private float touchDownX;

    public WebView(@NonNull Context context)
    {
        super(context);
    }

    public WebView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * NOTE: setOnTouchListener() method will NOT work as expected once this method is called on the view!
     * Set a custom view click listener using onClickListener() & onLongClickListener() methods instead.
     *
     * Keeps the horizontal touch position fixed so that only vertical scrolling remains.
     * Touches with more than one finger are consumed.
     *
     * @see WebView#setOnTouchListener(OnTouchListener)
     * @see WebView#setOnClickListener(OnClickListener)
     * @see WebView#setOnLongClickListener(OnLongClickListener)
     */
    public void disableHorizontalScrolling()
    {
        // Replaces any touch listener set earlier.
        setOnTouchListener(this);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * @see #disableHorizontalScrolling()
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // disable the scrolling when there are more than one finger on screen
        if(event.getPointerCount() > 1)
        {
            // Consuming multi-finger events also blocks pinch zoom.
            return true;
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                touchDownX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            {
                // keep X at the touch-down position so only vertical movement remains
                event.setLocation(touchDownX, event.getY());
                break;
            }
            default:
            {
                break;
            }
        }

        // Returning false lets the WebView handle the event itself with the adjusted X, so
        // vertical scrolling and taps still work.
        return false;
    }
}
