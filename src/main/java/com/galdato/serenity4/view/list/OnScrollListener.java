/*
 * Forwards each onScrolled call to the callback without the dx and dy offsets. It casts the view
 * to the serenity RecyclerView, so it must only be attached to one.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;

/**
 * Hands each scroll of a serenity RecyclerView to the callback.
 */
public class OnScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
{
	Callback callback;

	public OnScrollListener(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		callback.onScrolled((RecyclerView) recyclerView);
	}

	public interface Callback
	{
		void onScrolled(RecyclerView recyclerView);
	}
}
