/*
 * A FrameLayout that inflates a container layout and fills it with one ActionView per action,
 * counting what was added. Each addAction overload ends in the Action version, which builds the
 * view and increments the counter; clear empties the container and resets the count, and
 * hasActions and isEmpty both read that count.
 */
package com.galdato.serenity4.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class ActionBar extends FrameLayout {
    /**
     * Changed only by addAction and clear, so it matches the container's children only when those
     * two are the sole writers.
     */
    int actionCount;
    ViewGroup viewGroup;

    public ActionBar(Context context) {
        super(context);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void addAction(int iconResId, int titleResId, View.OnClickListener onClickListener) {
        // The title resource is resolved to text with this view's context before the Action is
        // built.
        addAction(iconResId, getContext().getString(titleResId), onClickListener);
    }

    public void addAction(int iconResId, String title, View.OnClickListener onClickListener) {
        addAction(new Action(iconResId, title, onClickListener));
    }

    public void addAction(Action action) {
        viewGroup.addView(new ActionView(getContext(), action));
        actionCount++;
    }

    public void addActionList(ActionList actionList) {
        for (Action action : actionList)
            addAction(action);
    }

    public void clear() {
        viewGroup.removeAllViews();
        actionCount = 0;
    }

    public int getActionCount() {
        return actionCount;
    }

    public boolean hasActions() {
        return getActionCount() > 0;
    }

    /**
     * Runs from every constructor, so viewGroup is set before any addAction call uses it.
     */
    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.action_bar_layout, this);
        viewGroup = findViewById(R.id.action_bar_container);
    }

    public boolean isEmpty() {
        return !hasActions();
    }
}
