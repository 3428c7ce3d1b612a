/*
 * Forwards each scroll state change to the callback with just the new state, leaving out the view.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;

/**
 * Hands each scroll state change to the callback.
 */
public class OnScrollStateListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
{
	Callback callback;

	public OnScrollStateListener(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState)
	{
		callback.onScrollStateChanged(newState);
	}

	public interface Callback
	{
		/**
		 * Receives the RecyclerView scroll state constant, such as idle, dragging or settling.
		 */
		void onScrollStateChanged(int state);
	}
}
