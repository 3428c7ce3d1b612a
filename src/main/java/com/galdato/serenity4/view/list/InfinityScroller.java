/*
 * Loads further pages of a list as the user nears its end, and reports which page is on screen.
 * Each scroll computes 1-based visible positions and passes them first to processPageThreshold,
 * which maps them to a page number and tells the Pageable when it changes. They then go to
 * processOffsetThreshold, which asks for the next page once the visible edge is within offset
 * items of the end, or of the top when reverse. The adapter observer recomputes page size and
 * loaded page count from the Pageable. It reopens loading only after the item count changes, so
 * each crossing of the threshold requests a single page.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.list.position.PageScrolledEvent;

public class InfinityScroller extends RecyclerView.OnScrollListener
{
	public static final int DEFAULT_MIN_ITEM_COUNT = 20;
	public static final int DEFAULT_OFFSET = 5;
	/**
	 * Derived in Observer.update from the Pageable's item count and page size; getLastPageNumber
	 * and so the next requested page depend on it.
	 */
	int loadedPages;
	int minItemCount = DEFAULT_MIN_ITEM_COUNT;
	int offset;
	/**
	 * -1 until the first scroll, so the first computed page reaches the Pageable without posting a
	 * PageScrolledEvent.
	 */
	int page = -1;
	int pageSize;
	Pageable pageable;
	int previousTotalCount;
	/**
	 * Set when a page is requested and cleared only when the adapter reports a different item
	 * count, which stops repeated requests while the user stays near the end.
	 */
	boolean prohibitLoading;
	androidx.recyclerview.widget.RecyclerView recyclerView;
	boolean reverse;

	public InfinityScroller(androidx.recyclerview.widget.RecyclerView recyclerView, Pageable pageable)
	{
		this(recyclerView, pageable, false, DEFAULT_OFFSET);
	}

	public InfinityScroller(androidx.recyclerview.widget.RecyclerView recyclerView, Pageable pageable, boolean reverse)
	{
		this(recyclerView, pageable, reverse, DEFAULT_OFFSET);
	}

	public InfinityScroller(androidx.recyclerview.widget.RecyclerView recyclerView, Pageable pageable, boolean reverse, int offset)
	{
		this.recyclerView = recyclerView;
		this.pageable = pageable;
		this.reverse = reverse;
		this.offset = offset;
		Observer observer = new Observer();
		recyclerView.getAdapter().registerAdapterDataObserver(observer);
	}

	protected int getCurrentPage(int firstVisibleItem, int lastVisibleItem, int totalItemCount)
	{
		int currentPage = 0;
		// Lists shorter than minItemCount always report the first page.
		if (totalItemCount >= minItemCount)
		{
			if (!reverse)
			{
				if (pageSize > 0)
				{
					// Example: last visible position 45 with pages of 20 gives ceil(2.25) - 1 = 2,
					// the third page counted from zero.
					currentPage = (int) Math.ceil((double) lastVisibleItem / pageSize) - 1;
				}
			}
			else
			{
				if (pageSize > 0)
				{
					// Reverse counts from the end: 100 items, first visible 30 and page size 20
					// give floor(70 / 20) = 3.
					currentPage = (int) Math.floor((double) (totalItemCount - firstVisibleItem) / pageSize);
				}
			}
		}
		return currentPage + pageable.getFirstPageNumber();
	}

	public int getCurrentPageNumber()
	{
		return Math.max(page, pageable.getFirstPageNumber());
	}

	public int getFirstPageNumber()
	{
		return pageable.getFirstPageNumber();
	}

	public int getLastPageNumber()
	{
		// Example: first page 1 with 3 loaded pages gives 3; with no loaded pages it gives the
		// page before the first.
		return pageable.getFirstPageNumber() + loadedPages - 1;
	}

	public int getLoadedPages()
	{
		return loadedPages;
	}

	public int getMinItemCount()
	{
		return minItemCount;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public boolean isReverse()
	{
		return reverse;
	}

	protected void loadAdditive()
	{
		// Further requests are blocked until the observer sees the item count change.
		prohibitLoading = true;
		int nextPage = getLastPageNumber() + 1;
		pageable.loadPage(nextPage);
		Log.d("InfinityScroller", "loading page: " + nextPage);
	}

	@Override
	public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		// The +1 makes positions 1-based, so -1 (no visible item) becomes 0.
		int firstVisibleItem = layoutManager.findFirstVisibleItemPosition() + 1;
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;
		int totalItemCount = layoutManager.getItemCount();
		processPageThreshold(firstVisibleItem, lastVisibleItem, totalItemCount);
		processOffsetThreshold(firstVisibleItem, lastVisibleItem, totalItemCount);
	}

	protected void processOffsetThreshold(int firstVisibleItem, int lastVisibleItem, int totalItemCount)
	{
		if (!reverse && shouldLoadAtBottom(lastVisibleItem, totalItemCount) || reverse && shouldLoadAtTop(firstVisibleItem, totalItemCount))
		{
			loadAdditive();
		}
	}

	protected void processPageThreshold(int firstVisibleItem, int lastVisibleItem, int totalItemCount)
	{
		int currentPage = getCurrentPage(firstVisibleItem, lastVisibleItem, totalItemCount);
		if (currentPage != page)
		{
			pageable.onScrolledToPage(currentPage);
			if (page != -1)
			{
				EventSystem.getMainBus().post(new PageScrolledEvent());
				Log.d("InfinityScroller", "onScrolledToPage: " + currentPage);
			}
		}
		page = currentPage;
	}

	public void setMinItemCount(int minItemCount)
	{
		this.minItemCount = minItemCount;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	protected boolean shouldLoadAtBottom(int lastVisibleItem, int totalItemCount)
	{
		// Example: 40 items and offset 5 start loading once the last visible position reaches 35.
		return !prohibitLoading && totalItemCount >= minItemCount && lastVisibleItem + offset >= totalItemCount;
	}

	protected boolean shouldLoadAtTop(int firstVisibleItem, int totalItemCount)
	{
		// In reverse mode the top is the growing end; with offset 5, a first visible position of 5
		// or less triggers a load.
		return !prohibitLoading && totalItemCount >= minItemCount && firstVisibleItem - offset <= 0;
	}

	class Observer extends RecyclerView.AdapterDataObserver
	{
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount)
		{
			update();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount)
		{
			update();
		}

		protected void update()
		{
			int totalCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
			pageSize = pageable.getPageSize();
			// A page size of zero or less falls back to the whole item count, so everything loaded
			// counts as one page.
			pageSize = pageSize > 0 ? pageSize : pageable.getItemCount();
			// Example: 45 items in pages of 20 give ceil(2.25) = 3 loaded pages; with no usable
			// size at all this is 1.
			loadedPages = pageSize > 0 ? (int) Math.ceil((double) pageable.getItemCount() / pageSize) : 1;
			// Allow loading again once the item count has changed
			if (totalCount != previousTotalCount)
			{
				prohibitLoading = false;
				previousTotalCount = totalCount;
			}
			Log.d("InfinityScroller", "loadedPages: " + loadedPages + " - firstPage: " + getFirstPageNumber() + " - currentPage: " + getCurrentPageNumber() + " - lastPage: " + getLastPageNumber());
		}
	}
}
