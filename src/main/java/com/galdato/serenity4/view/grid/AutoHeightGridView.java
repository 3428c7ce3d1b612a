/*
 * A GridView whose measured height covers every row, so it does not scroll within its own bounds.
 */
package com.galdato.serenity4.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoHeightGridView extends GridView
{
    public AutoHeightGridView(Context context)
    {
        super(context);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with an unbounded height so the grid shows all of its rows
        int heightMeasureSpecInner = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, the grid takes only the height its rows need.
        super.onMeasure(widthMeasureSpec, heightMeasureSpecInner);
    }
}
