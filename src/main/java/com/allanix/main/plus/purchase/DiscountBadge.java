/*
 * Shows a discount badge by inflating its layout into itself. Every constructor runs the same
 * inflate step, and the update step has nothing to bind.
 */
package com.allanix.main.plus.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.allanix.main.R;

public class DiscountBadge extends FrameLayout {
    public DiscountBadge(Context context) {
        super(context);
        init();
    }

    public DiscountBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscountBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated before updateViews, so any view binding added there would find its
     * children.
     */
    protected void init() {
        initLayout();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.discount_badge, this);
    }

    protected void updateViews() {

    }
}
