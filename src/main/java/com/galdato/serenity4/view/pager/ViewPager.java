/*
 * An androidx ViewPager with a flag that, when false, makes it ignore touches. It then neither
 * intercepts touches nor handles them, so its children still receive them and page changes made in
 * code still go through.
 */
package com.galdato.serenity4.view.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still works then.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    boolean isPagingEnabled = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, the condition short-circuits, so the superclass never sees the event
        // and no drag between pages can start.
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(event);
    }

    public void setIsPagingEnabled(boolean isPagingEnabled) {
        this.isPagingEnabled = isPagingEnabled;
    }

}
