/*
 * Drives drag-to-reorder for a serenity RecyclerView. ItemTouchHelper asks it which holders may
 * move, and on each move it tells the adapter to move the item and then tells the listener.
 * Holders that implement Draggable get onDrag when a drag starts and onDrop when their view is
 * cleared. Swiping is turned off.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag to sort: holders that are Draggable and say so can be moved up and down. The adapter moves
 * the item and the listener hears of each move.
 */
public class ItemSortCallback extends ItemTouchHelper.Callback
{
	Listener listener;

	public ItemSortCallback(Listener listener)
	{
		this.listener = listener;
	}

	public static ItemSortCallback with(Listener listener)
	{
		return new ItemSortCallback(listener);
	}

	@Override
	public void clearView(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder)
	{
		super.clearView(recyclerView, viewHolder);
		// Only Draggable holders hear of the drop; the superclass just resets the others.
		if (viewHolder instanceof RecyclerView.ViewHolder.Draggable)
		{
			((RecyclerView.ViewHolder.Draggable) viewHolder).onDrop();
		}
	}

	@Override
	public int getMovementFlags(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder)
	{
		boolean draggable = viewHolder instanceof RecyclerView.ViewHolder.Draggable && ((RecyclerView.ViewHolder.Draggable) viewHolder).isDraggable();
		// Drag directions are up and down only for holders that say they are draggable. Swipe
		// flags are always 0, so no swipe starts and onSwiped stays empty.
		return makeMovementFlags(draggable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
	}

	@Override
	public boolean onMove(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder target)
	{
		// Both positions are read before the adapter moves the item, so the listener gets the
		// indices from before the move. For example, dragging the row at 2 over the row at 1
		// reports (2, 1).
		int from = viewHolder.getAdapterPosition();
		int to = target.getAdapterPosition();
		((RecyclerView.Adapter) recyclerView.getAdapter()).moveItem(from, to);
		listener.onItemMoved(from, to);
		// Returning true tells ItemTouchHelper that the move happened, so it keeps tracking the
		// drag from the new position.
		return true;
	}

	@Override
	public void onSelectedChanged(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int actionState)
	{
		super.onSelectedChanged(viewHolder, actionState);
		// Only the start of a drag triggers onDrag; a change back to idle does not.
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof RecyclerView.ViewHolder.Draggable)
		{
			((RecyclerView.ViewHolder.Draggable) viewHolder).onDrag();
		}
	}

	@Override
	public void onSwiped(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction)
	{
	}

	public interface Listener
	{
		void onItemMoved(int fromPosition, int toPosition);
	}
}
