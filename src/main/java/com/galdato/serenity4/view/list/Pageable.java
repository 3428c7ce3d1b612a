package com.galdato.serenity4.view.list;

/**
 * A paged data source that InfinityScroller reports to.
 */
public interface Pageable
{
	int getFirstPageNumber();

	int getItemCount();

	int getPageSize();

	void loadPage(int page);

	void onScrolledToPage(int page);
}
