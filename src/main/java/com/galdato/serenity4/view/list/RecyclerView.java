/*
 * Extends the platform list with chainable setup calls that attach scrolling helpers (auto-scroll,
 * paging, keyboard hiding, drag sorting), plus the edge checks those helpers call. with() installs
 * a LinearLayoutManager if none exists before setting the adapter. The edge checks and scroll
 * helpers cast to LinearLayoutManager, so the list needs one. The nested Adapter keeps the
 * submitted list, ties itself to the fragment's lifecycle and releases its AutoScroller on
 * destroy. ViewHolders reach the adapter through a weak reference and bind one item each. The
 * hasState flag is carried through saved instance state by Icepick.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.Icepick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView
{
	/**
	 * Kept across instance-state saves by Icepick; once set, an empty layout no longer counts as
	 * scrolled to the bottom.
	 */
	@icepick.State
	boolean hasState;
	ItemTouchHelper itemTouchHelper;

	public RecyclerView(@NonNull Context context)
	{
		super(context);
	}

	public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public RecyclerView autoScrollToBottom()
	{
		// The adapter must be set first, because both this call and the AutoScroller constructor
		// use getAdapter(); storing the scroller on the adapter lets Adapter.onDestroy detach it.
		AutoScroller autoScroller = new AutoScroller(this, AutoScroller.Target.BOTTOM);
		addOnScrollListener(autoScroller);
		getAdapter().autoScroller = autoScroller;
		return this;
	}

	public RecyclerView autoScrollToTop()
	{
		AutoScroller autoScroller = new AutoScroller(this, AutoScroller.Target.TOP);
		addOnScrollListener(autoScroller);
		getAdapter().autoScroller = autoScroller;
		return this;
	}

	@Override
	public RecyclerView.Adapter getAdapter()
	{
		// The cast assumes this class's nested Adapter; any other adapter throws
		// ClassCastException here.
		return (RecyclerView.Adapter) super.getAdapter();
	}

	public ItemTouchHelper getItemTouchHelper()
	{
		return itemTouchHelper;
	}

	public RecyclerView hideKeyboardOnScroll()
	{
		onScrollState(state ->
		{
			if (state == SCROLL_STATE_DRAGGING)
			{
				// Runs only when a touch drag begins, not on flings or programmatic scrolls.
				Keyboard.hide(getAdapter().getFragment());
			}
		});
		return this;
	}

	public RecyclerView infinityScroll(Pageable pageable)
	{
		setVerticalScrollBarEnabled(false);
		addOnScrollListener(new InfinityScroller(this, pageable));
		return this;
	}

	public RecyclerView infinityScroll(Pageable pageable, boolean reverse)
	{
		setVerticalScrollBarEnabled(false);
		addOnScrollListener(new InfinityScroller(this, pageable, reverse));
		return this;
	}

	public boolean isScrolledToBottom()
	{
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		// Child count includes partly visible rows. Example: first visible 90 plus 10 children
		// against 100 items gives true.
		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();
		int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		// -1, meaning nothing is laid out, is clamped to 0 before the sum below.
		firstVisibleItem = firstVisibleItem < 0 ? 0 : firstVisibleItem;
		// Before the first check an empty layout counts as scrolled to the bottom
		boolean isScrolledToBottom = !hasState && visibleItemCount == 0 || (firstVisibleItem + visibleItemCount) >= totalItemCount;
		// From now on an empty layout must pass the count comparison instead.
		hasState = true;
		return isScrolledToBottom;
	}

	public boolean isScrolledToTop()
	{
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		// The first item counts even when only partly visible; an empty list yields -1 and so
		// false.
		return layoutManager.findFirstVisibleItemPosition() == 0;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		try
		{
			// Icepick reads hasState and returns the parent state it wrapped; if that fails, the
			// error is printed and the state passes on unchanged.
			state = Icepick.restoreInstanceState(this, state);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// Also guarded, so a failing restore is printed instead of propagating out of the
			// view.
			super.onRestoreInstanceState(state);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable state = super.onSaveInstanceState();
		try
		{
			// Wraps the platform state together with the @State fields; on failure the unwrapped
			// platform state is returned.
			state = Icepick.saveInstanceState(this, state);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return state;
	}

	public RecyclerView onScroll(com.galdato.serenity4.view.list.OnScrollListener.Callback callback)
	{
		addOnScrollListener(new com.galdato.serenity4.view.list.OnScrollListener(callback));
		return this;
	}

	public RecyclerView onScrollState(OnScrollStateListener.Callback callback)
	{
		addOnScrollListener(new OnScrollStateListener(callback));
		return this;
	}

	public RecyclerView redraw()
	{
		// Setting the same adapter again makes the view drop its current item views and bind every
		// item anew.
		setAdapter(getAdapter());
		return this;
	}

	public void scrollToBottom(boolean smooth)
	{
		if (smooth)
		{
			// The target is the last position, item count minus one.
			smoothScrollToPosition(getAdapter().getItemCount() - 1);
		}
		else
		{
			scrollToPosition(getAdapter().getItemCount() - 1);
		}
	}

	public void scrollToTop(boolean smooth)
	{
		if (smooth)
		{
			smoothScrollToPosition(0);
		}
		else
		{
			scrollToPosition(0);
		}
	}

	public RecyclerView setPaddingBottom(int padding)
	{
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
		return this;
	}

	public RecyclerView setPaddingTop(int padding)
	{
		setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
		return this;
	}

	public RecyclerView sortable(ItemSortCallback.Listener listener)
	{
		// Each call builds a new helper; the field keeps the latest one for getItemTouchHelper.
		itemTouchHelper = new ItemTouchHelper(ItemSortCallback.with(listener));
		itemTouchHelper.attachToRecyclerView(this);
		return this;
	}

	public RecyclerView with(Adapter adapter)
	{
		if (getLayoutManager() == null)
		{
			setLayoutManager(new LinearLayoutManager(getContext()));
			// Fixed size is only set together with the default layout manager; a layout manager
			// set earlier keeps its own settings.
			setHasFixedSize(true);
		}
		setAdapter(adapter);
		return this;
	}

	/**
	 * Reports every pair as different, so each submitted list is diffed as all old items removed
	 * and all new ones inserted.
	 */
	public static class EmptyDiff<T> extends Diff<T>
	{
		@Override
		public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem)
		{
			return false;
		}

		@Override
		public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem)
		{
			return false;
		}
	}

	public static abstract class Diff<T> extends DiffUtil.ItemCallback<T>
	{
	}

	public static abstract class ViewHolder<T> extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	{
		/**
		 * Weak, so a holder does not keep its adapter reachable; getAdapter can return null once
		 * it is cleared, and getFragment relies on it still being set.
		 */
		WeakReference<Adapter> adapter;

		public ViewHolder(@NonNull View itemView, Adapter adapter)
		{
			super(itemView);
			this.adapter = new WeakReference(adapter);
		}

		public abstract void bind(T item);

		public RecyclerView.Adapter getAdapter()
		{
			return adapter.get();
		}

		public Context getContext()
		{
			return itemView.getContext();
		}

		public Fragment getFragment()
		{
			return adapter.get().getFragment();
		}

		public FragmentManager getParentFragmentManager()
		{
			return getFragment().getParentFragmentManager();
		}

		public String getString(int id)
		{
			return getContext().getString(id);
		}

		public FragmentManager getTabFragmentManager()
		{
			// Requires the item view's context to be a SerenityActivity.
			return ((SerenityActivity) getContext()).getTabFragmentManager();
		}

		public void onViewAttached()
		{
		}

		public void onViewDetached()
		{
		}

		public interface Draggable
		{
			boolean isDraggable();

			void onDrag();

			void onDrop();
		}
	}

	public static abstract class Adapter<T> extends ListAdapter implements LifecycleObserver
	{
		AutoScroller autoScroller;
		List<T> itemList;
		Fragment fragment;

		/**
		 * No fragment is stored and no lifecycle observer is registered, so getFragment returns
		 * null for adapters made this way.
		 */
		public Adapter()
		{
			super(new EmptyDiff());
		}

		public Adapter(Fragment fragment, DiffUtil.ItemCallback<T> callback)
		{
			super(callback);
			this.fragment = fragment;
			// Uses the view lifecycle when the fragment already has a view, so onDestroy runs with
			// that view; otherwise the fragment's own lifecycle.
			Lifecycle lifecycle = fragment.getView() != null ? fragment.getViewLifecycleOwner().getLifecycle() : fragment.getLifecycle();
			lifecycle.addObserver(this);
		}

		protected List<T> copyList(List list)
		{
			// Null becomes an empty list, so submitListCopy never submits null.
			return list != null ? new ArrayList<>(list) : new ArrayList<>();
		}

		public AutoScroller getAutoScroller()
		{
			return autoScroller;
		}

		public Context getContext()
		{
			return getFragment().getContext();
		}

		public Fragment getFragment()
		{
			return fragment;
		}

		public T getItem(int position)
		{
			return (T) super.getItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			// IDs come from each item's hashCode, so equal items share an ID.
			return getItem(position).hashCode();
		}

		public List<T> getItemList()
		{
			return itemList;
		}

		public void moveItem(int fromPosition, int toPosition)
		{
			// Edits itemList in place and notifies the move without submitting a new list; an
			// AutoScroller observer reacts to this move as well.
			T movedItem = itemList.get(fromPosition);
			itemList.remove(fromPosition);
			itemList.add(toPosition, movedItem);
			notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
		{
			// Every holder from onCreateViewHolder must be this file's ViewHolder; its bind
			// receives the item at this position.
			T item = getItem(position);
			((ViewHolder) holder).bind(item);
		}

		@NonNull
		@Override
		public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

		@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		public void onDestroy()
		{
			// Detaching the AutoScroller removes its adapter observer and layout listener when the
			// lifecycle ends; the fragment and list are dropped after it.
			if (autoScroller != null)
			{
				autoScroller.onDestroy();
				autoScroller = null;
			}
			this.fragment = null;
			this.itemList = null;
		}

		@Override
		public void onViewAttachedToWindow(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
		{
			((ViewHolder) holder).onViewAttached();
			super.onViewAttachedToWindow(holder);
		}

		@Override
		public void onViewDetachedFromWindow(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
		{
			((ViewHolder) holder).onViewDetached();
			super.onViewDetachedFromWindow(holder);
		}

		@Override
		public void submitList(List list)
		{
			// The reference is kept for getItemList and moveItem before the list goes to the
			// differ; submitListCopy passes a fresh copy instead.
			itemList = list;
			super.submitList(list);
		}

		public void submitListCopy(List list)
		{
			submitList(copyList(list));
		}
	}
}
