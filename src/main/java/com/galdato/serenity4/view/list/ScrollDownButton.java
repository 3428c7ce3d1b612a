/*
 * A round icon that fades in while the list's last item is not yet visible, and fades out once it
 * is. Tapping it scrolls the list smoothly to the bottom. register attaches it to a list as both a
 * scroll callback and a click handler, and each scroll compares the last visible position with the
 * adapter's last index.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.view.button.RoundIcon;

public class ScrollDownButton extends RoundIcon implements OnScrollListener.Callback
{
	public ScrollDownButton(Context context)
	{
		super(context);
	}

	public ScrollDownButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollDownButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	protected void hideScrollDownButton()
	{
		// Checking visibility keeps a fade from restarting on every scroll event.
		if (getVisibility() == View.VISIBLE)
		{
			LayoutAnimator.get().fadeOut(this, getResources().getInteger(R.integer.animation_duration));
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView)
	{
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		// Example: with 50 items and last visible position 47, 49 > 47, so the button shows; at
		// position 49 it hides.
		if (recyclerView.getAdapter().getItemCount() - 1 > lastVisibleItem)
		{
			showScrollDownButton();
		}
		else
		{
			hideScrollDownButton();
		}
	}

	public void register(RecyclerView recyclerView)
	{
		recyclerView.addOnScrollListener(new OnScrollListener(this));
		this.setOnClickListener(view -> recyclerView.scrollToBottom(true));
	}

	protected void showScrollDownButton()
	{
		if (getVisibility() != View.VISIBLE)
		{
			LayoutAnimator.get().fadeIn(this, getResources().getInteger(R.integer.animation_duration));
		}
	}
}
