/*
 * Spaces the items of a RecyclerView grid evenly. The grid is filled row by row across spanCount
 * columns, and each item's column comes from its adapter position. With includeEdge the outer
 * border also gets spacing; without it, only the gaps between items do. spanCount must be nonzero.
 */
package com.galdato.serenity4.view.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    int spanCount;
    int spacing;
    boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing)
    {
        this(spanCount, spacing, false);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
    {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // Each column takes a share of the gap on each side so that neighbours add up to spacing.
        // With spanCount 3 and spacing 12, the left/right insets per column are 12/4, 8/8 and 4/12
        // here, and 0/8, 4/4 and 8/0 otherwise.
        if (includeEdge)
        {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets a top gap; every row gets one below.
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        }
        else
        {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so no spacing appears above or below the
            // grid.
            if (position >= spanCount)
                outRect.top = spacing; // item top
        }
    }

    public int getSpacing()
    {
        return spacing;
    }

    public int getSpanCount()
    {
        return spanCount;
    }

    public boolean isIncludeEdge()
    {
        return includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge)
    {
        this.includeEdge = includeEdge;
    }

    public void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    public void setSpanCount(int spanCount)
    {
        this.spanCount = spanCount;
    }
}
