/*
 * Small badge for a tab button that shows a short count from the tab_bar_badge layout and hides
 * itself when there is nothing to show. Values longer than two characters are replaced by an
 * ellipsis, so the badge stays a fixed size.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;

public class TabBarBadge extends FrameLayout {

    TextView valueView;

    public TabBarBadge(Context context) {
        super(context);
        init();
    }

    public TabBarBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBarBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    protected void init() {
        inflate(getContext(), R.layout.tab_bar_badge, this);
        valueView = findViewById(R.id.value);
    }

    public void setValue(int value) {
        setValue(String.valueOf(value));
    }

    public void setValue(String value) {
        // An empty value, "0" or null hides the badge. For example, 99 is shown as "99", while 100
        // or -10 (three characters) become "...".
        if (value == null || value.equals("") || value.equals("0")) {
            hide();
            return;
        } else if (value.length() > 2) {
            value = "...";
        }
        valueView.setText(value);
        show();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
