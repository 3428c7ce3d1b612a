/*
 * A container that inflates a layout and adds NavigationButton rows to its inner view group while
 * counting them. Every addButton overload ends in addButton(NavigationButton), which adds the view
 * and increments the count. clear empties the group and resets the count, and hasButtons and
 * isEmpty read it.
 */
package com.galdato.serenity4.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

import java.util.Iterator;
import java.util.List;

public class NavigationButtonList extends FrameLayout {

    /**
     * Counts buttons added through addButton since the last clear; views put into viewGroup any
     * other way are not counted.
     */
    int buttonCount;
    ViewGroup viewGroup;

    public NavigationButtonList(Context context) {
        super(context);
        init();
    }

    public NavigationButtonList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public NavigationButtonList(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public NavigationButton addButton(int titleResId, int value, boolean visible, View.OnClickListener onClickListener) {
        // Value 0 with visible false builds the button without a value, so its number is blank;
        // value 0 with visible true shows a formatted 0, and any nonzero value is shown whatever
        // visible is.
        return (value != 0 || visible) ? addButton(new NavigationButton(getContext(), titleResId, value, onClickListener)) : addButton(new NavigationButton(getContext(), titleResId, onClickListener));
    }

    public NavigationButton addButton(int titleResId, int value, View.OnClickListener clickListener) {
        return addButton(titleResId, value, true, clickListener);
    }

    public NavigationButton addButton(int titleResId, View.OnClickListener onClickListener) {
        // UNSET_VALUE is nonzero, so the value branch is taken and the blank number comes from
        // UNSET_VALUE itself.
        return addButton(titleResId, NavigationButton.UNSET_VALUE, onClickListener);
    }

    public NavigationButton addButton(NavigationButton button) {
        this.viewGroup.addView(button);
        this.buttonCount++;
        return button;
    }

    public NavigationButton addButton(String title, int value, View.OnClickListener clickListener) {
        return addButton(title, value, true, clickListener);
    }

    public NavigationButton addButton(String title, int value, boolean visible, View.OnClickListener clickListener) {
        return (value != 0 || visible) ? addButton(new NavigationButton(getContext(), title, value, clickListener)) : addButton(new NavigationButton(getContext(), title, clickListener));
    }

    public void addButtonList(List<NavigationButton> list) {
        Iterator<NavigationButton> iterator = list.iterator();
        while (iterator.hasNext()) {
            addButton(iterator.next());
        }
    }

    public void clear() {
        this.viewGroup.removeAllViews();
        this.buttonCount = 0;
    }

    public int getButtonCount() {
        return this.buttonCount;
    }

    public boolean hasButtons() {
        return getButtonCount() > 0;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        FrameLayout.inflate(getContext(), R.layout.navigation_button_list, this);
        this.viewGroup = findViewById(R.id.navigation_button_container);
    }

    public boolean isEmpty() {
        return !hasButtons();
    }
}
