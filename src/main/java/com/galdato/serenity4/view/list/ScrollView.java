/*
 * A scroll view that forwards each scroll position change to one optional listener, after the
 * platform handler has run.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView
{
	/**
	 * Only one listener is held; setting another replaces it, and null stops the forwarding.
	 */
	Listener scrollViewListener = null;

	public ScrollView(Context context)
	{
		super(context);
	}

	public ScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null)
		{
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setScrollViewListener(Listener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}

	public interface Listener
	{
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
