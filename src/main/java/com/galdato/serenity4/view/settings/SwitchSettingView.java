/*
 * Inflates a switch row, shows either one single-text line or any of a title, text and
 * description, and keeps the switch's checked state, listener and enabled look in step. Texts and
 * the checked state come from XML attributes at creation or later from a SwitchSetting through
 * update. Every text setter hides the single-text line, and setSingleText hides the other three,
 * so whichever was called last decides the layout. The listener is stored in a field so a silent
 * check change can detach and then restore it.
 */
package com.galdato.serenity4.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galdato.serenity4.R;

public class SwitchSettingView extends FrameLayout {

    SwitchCompat buttonView;
    TextView descriptionView;
    View layout;
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    TextView singleTextView;
    TextView textView;
    TextView titleView;

    public SwitchSettingView(Context context) {
        super(context);
        init(null);
    }

    public SwitchSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwitchSettingView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Null and "" both count as empty, so such a view is set GONE.
     */
    protected boolean hasValue(String s) {
        return s != null && s.length() > 0;
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.switch_setting, this);
    }

    protected void init(AttributeSet attrs) {
        initLayout(attrs);
    }

    protected void initLayout(AttributeSet attrs) {
        inflateLayout();
        layout = findViewById(R.id.layout);
        titleView = layout.findViewById(R.id.title);
        textView = layout.findViewById(R.id.switch_text);
        descriptionView = layout.findViewById(R.id.description);
        singleTextView = layout.findViewById(R.id.single_text);
        // The switch is looked up by tag rather than id, so the layout must tag it
        // "switch_button".
        buttonView = layout.findViewWithTag("switch_button");

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.SwitchSetting, 0, 0);
            setTitle(a.getString(R.styleable.SwitchSetting_switchSetting_title));
            setText(a.getString(R.styleable.SwitchSetting_switchSetting_text));
            setDescription(a.getString(R.styleable.SwitchSetting_switchSetting_description));
            // Applied silently and without animation; a missing attribute means unchecked.
            setChecked(a.getBoolean(R.styleable.SwitchSetting_switchSetting_checked, false), false);
            a.recycle();

        } else {
            // Passing null hides the title, text and description views, so a row built in code
            // starts empty.
            setTitle(null);
            setText(null);
            setDescription(null);
        }

        // Runs after all views are bound, because it uses both layout and buttonView.
        updateEnabled();
    }

    public boolean isChecked() {
        return buttonView.isChecked();
    }

    /**
     * Animates the switch and, if the state changes, fires the attached listener.
     */
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean drawableAnimation) {
        if (drawableAnimation) {
            buttonView.setChecked(checked);

        } else if (checked != isChecked()) {
            // Change the state silently and without the switch animation
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(checked);
            buttonView.jumpDrawablesToCurrentState();
            // Restores the stored field, so a listener set straight on buttonView would be
            // replaced here. If checked already matches, this whole branch is skipped and nothing
            // changes.
            buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(hasValue(description) ? VISIBLE : GONE);
        singleTextView.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Overridden so the switch and the row's click handling follow the view's enabled state.
        super.setEnabled(enabled);
        updateEnabled();
    }

    public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        // Kept in the field so the silent branch of setChecked can reattach it.
        onCheckedChangeListener = listener;
        buttonView.setOnCheckedChangeListener(listener);
    }

    public void setSingleText(String singleText) {
        singleTextView.setText(singleText);
        titleView.setVisibility(GONE);
        textView.setVisibility(GONE);
        descriptionView.setVisibility(GONE);
        singleTextView.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(hasValue(text) ? VISIBLE : GONE);
        singleTextView.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(hasValue(title) ? VISIBLE : GONE);
        singleTextView.setVisibility(GONE);
    }

    /**
     * Clearing the listener first keeps the checked change from firing the previous setting's
     * listener; the new one, possibly null if collected, is attached only afterwards.
     */
    public void update(SwitchSetting setting) {
        if (setting.getSingleText() != null) {
            setSingleText(setting.getSingleText());

        } else {
            setTitle(setting.getTitle());
            setText(setting.getText());
            setDescription(setting.getDescription());
        }

        setOnCheckedChangedListener(null);
        setChecked(setting.isChecked());
        setOnCheckedChangedListener(setting.getListener());
    }

    protected void updateEnabled() {
        buttonView.setEnabled(isEnabled());
        if (isEnabled()) {
            layout.setBackgroundResource(R.drawable.ripple);
            // A click anywhere on the row toggles the switch through performClick, which also
            // fires its listener.
            layout.setOnClickListener(view -> buttonView.performClick());

        } else {
            layout.setBackground(null);
            layout.setOnClickListener(null);
        }
    }
}
