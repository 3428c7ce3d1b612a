/*
 * Keeps a list pinned to its top or bottom edge until the user scrolls away from it. Scroll events
 * feed updateScrollState, which records whether the list sits at the chosen edge. Adapter inserts
 * and moves then jump back to that edge only while the scroller is enabled and not scrolled away.
 * Layout size changes shift the content by the size difference. The callbacks share isScrolled and
 * the recyclerView reference, and onDestroy must be called to detach them.
 */
package com.galdato.serenity4.view.list;

import android.view.View;

import androidx.annotation.NonNull;

public class AutoScroller extends RecyclerView.OnScrollListener
{
	/**
	 * Set after the first scroll-state check; until then an adapter change runs the check itself
	 * before deciding whether to scroll.
	 */
	boolean hasScrollState;
	boolean isEnabled;
	boolean isScrolled;
	LayoutChangeListener layoutChangeListener;
	Observer observer;
	RecyclerView recyclerView;
	Target target;

	public AutoScroller(RecyclerView recyclerView, Target target)
	{
		this.isEnabled = true;
		this.recyclerView = recyclerView;
		this.target = target;
		observer = new Observer();
		layoutChangeListener = new LayoutChangeListener();
		// The adapter must be set before construction, since getAdapter() is dereferenced here.
		recyclerView.getAdapter().registerAdapterDataObserver(observer);
		recyclerView.addOnLayoutChangeListener(layoutChangeListener);
	}

	public boolean isEnabled()
	{
		return isEnabled;
	}

	public boolean isScrolled()
	{
		return isScrolled;
	}

	public void onDestroy()
	{
		// The observer and listener are removed from the list. Every later callback checks
		// recyclerView for null, so after this each one returns without doing anything.
		if (recyclerView != null)
		{
			recyclerView.getAdapter().unregisterAdapterDataObserver(observer);
			recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
		}
		recyclerView = null;
		observer = null;
		layoutChangeListener = null;
	}

	@Override
	public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		updateScrollState();
	}

	public void setEnabled(boolean enabled)
	{
		isEnabled = enabled;
	}

	protected void updateScrollState()
	{
		if (recyclerView == null)
		{
			return;
		}
		// Scrolled means the list is away from its target edge
		isScrolled = true;
		// Example: with target BOTTOM and the last item reached, isScrolledToBottom is true, so
		// isScrolled ends false and later inserts keep snapping down.
		if (target == Target.TOP && recyclerView.isScrolledToTop() || target == Target.BOTTOM && recyclerView.isScrolledToBottom())
		{
			isScrolled = false;
		}
		hasScrollState = true;
	}

	public enum Target
	{
		TOP,
		BOTTOM,
	}

	class LayoutChangeListener implements View.OnLayoutChangeListener
	{
		// Compensates size changes so the content stays anchored at the target edge
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
		{
			if (recyclerView == null)
			{
				return;
			}
			if (target == Target.TOP && (top > oldTop || isScrolled))
			{
				// oldTop - top is negative when the view's top moved down, so the content scrolls
				// the same distance the other way and stays in place.
				recyclerView.scrollBy(0, oldTop - top);
			}
			else if (target == Target.BOTTOM && oldBottom > 0 && (bottom < oldBottom || isScrolled))
			{
				// Example: bottom shrinks from 1000 to 700, so scrollBy(0, 300) moves the content
				// up by the lost height and the last items stay visible.
				recyclerView.scrollBy(0, oldBottom - bottom);
			}
		}
	}

	class Observer extends RecyclerView.AdapterDataObserver
	{
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount)
		{
			scroll();
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
		{
			scroll();
		}

		protected void scroll()
		{
			// Before any scroll event, the state is computed on the first data change so that an
			// initial load still snaps to the edge.
			if (!hasScrollState)
			{
				updateScrollState();
			}
			// A user who scrolled away keeps their position when items arrive; onDestroy or
			// setEnabled(false) also stops the jump.
			if (recyclerView != null && isEnabled && !isScrolled)
			{
				if (target == Target.TOP)
				{
					recyclerView.scrollToTop(false);
				}
				else
				{
					recyclerView.scrollToBottom(false);
				}
			}
		}
	}
}
