/*
 * An Animation that moves a view's layout height linearly from a start to an end height in pixels,
 * asking for a layout on each frame. The constructor turns the special negative values into
 * measured pixels once, before the animation runs, so content changed later is not picked up.
 * fromDip converts dip heights to pixels and then uses the constructor.
 */
package com.galdato.serenity4.view.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galdato.serenity4.converter.ScreenConverter;

public class HeightAnimation extends Animation {
    /**
     * Equal to TARGET_HEIGHT_WRAP_CONTENT, and both are measured the same way: parent width,
     * unbounded height.
     */
    public static int INITIAL_HEIGHT_AUTO = -1;
    /**
     * Resolved by measuring the view at the parent's exact width and height.
     */
    public static int TARGET_HEIGHT_MATCH_PARENT = -2;
    public static int TARGET_HEIGHT_WRAP_CONTENT = -1;
    private int initialHeight;
    private int targetHeight;
    private View view;

    public HeightAnimation(View view, int initialHeight, int targetHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
        // Measured as the layout would: as wide as the parent, and as high as the content or the
        // parent. A view without a parent is measured at its content's size.
        View parent = (View) view.getParent();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int matchParentWidth = parent != null
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : unspecified;
        int matchParentHeight = parent != null
                ? View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY)
                : unspecified;
        if (initialHeight == INITIAL_HEIGHT_AUTO) {
            view.measure(matchParentWidth, unspecified);
            this.initialHeight = view.getMeasuredHeight();
        }
        this.targetHeight = targetHeight;
        if (targetHeight == TARGET_HEIGHT_WRAP_CONTENT) {
            view.measure(matchParentWidth, unspecified);
            this.targetHeight = view.getMeasuredHeight();
        }
        // Tests the parameter, not the field, so a height already resolved by the branch above is
        // not measured again.
        if (targetHeight == TARGET_HEIGHT_MATCH_PARENT) {
            view.measure(matchParentWidth, matchParentHeight);
            this.targetHeight = view.getMeasuredHeight();
        }
    }

    public static HeightAnimation fromDip(Context context, View view, int initialHeightDip, int targetHeightDip) {
        ScreenConverter screenConverter = new ScreenConverter(context);
        int initialHeightPixel = (int) screenConverter.dipToPixels(initialHeightDip);
        // The cast drops any fraction of the converted pixel values.
        int targetHeightPixel = (int) screenConverter.dipToPixels(targetHeightDip);
        return new HeightAnimation(view, initialHeightPixel, targetHeightPixel);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Growing from 100 to 300 at time 0.5 gives (int)(200 * 0.5) + 100 = 200; shrinking from
        // 300 to 100 at time 0.25 gives 300 - (int)(200 * 0.25) = 250.
        if (targetHeight > initialHeight) {
            view.getLayoutParams().height = (int) ((targetHeight - initialHeight) * interpolatedTime) + initialHeight;
        } else {
            view.getLayoutParams().height = initialHeight - (int) ((initialHeight - targetHeight) * interpolatedTime);
        }
        // Changing the layout params alone does not resize the view; the new height takes effect
        // on the next layout pass.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
