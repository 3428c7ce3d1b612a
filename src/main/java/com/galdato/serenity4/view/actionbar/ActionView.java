/*
 * A FrameLayout that inflates one action button layout and shows an Action's icon, title, enabled
 * state and click listener on it. Every constructor inflates the layout and then calls
 * updateViews, which does nothing while no action is set; setAction swaps the action and redraws.
 * The Action constructor stores the action before init, so it is drawn at once.
 */
package com.galdato.serenity4.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class ActionView extends FrameLayout {
    /**
     * Opacity of the whole button for a disabled action; enabled actions get full opacity.
     */
    public static final float DISABLED_ALPHA = 0.7f;
    View actionView;
    Action action;
    ImageView iconView;
    TextView titleView;

    public ActionView(Context context) {
        super(context);
        init();
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionView(Context context, Action action) {
        super(context);
        this.action = action;
        init();
    }

    public Action getAction() {
        return action;
    }

    protected void init() {
        initLayout();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.action_bar_action, this);
        actionView = findViewById(R.id.action);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    public void setAction(Action action) {
        this.action = action;
        updateViews();
    }

    protected void updateViews() {
        if (action == null)
            return;
        // Icon and title are written each on its own, so an action without one still shows the
        // other, and setAction replaces both.
        iconView.setImageResource(action.getIconId());
        titleView.setText(action.getTitle());
        // One colour tints both icon and title: action_button when enabled, beta_icon otherwise.
        int color = ContextCompat.getColor(getContext(), action.isEnabled() ? R.color.action_button : R.color.beta_icon);
        iconView.setColorFilter(color);
        titleView.setTextColor(color);
        actionView.setAlpha(action.isEnabled() ? 1f : DISABLED_ALPHA);
        // The listener is set whatever the enabled state; disabled actions change only in colour
        // and alpha.
        actionView.setOnClickListener(action.getOnClickListener());
    }
}
