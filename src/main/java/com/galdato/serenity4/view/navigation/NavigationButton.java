/*
 * A clickable row that inflates a layout holding a title, an optional number and a caret, and
 * keeps those child views in step with its title and value fields. Every constructor ends in init,
 * which reads XML attributes when given, then inflates and finds the children, fills them and
 * attaches the click listener. setTitle and setValue later refresh the text through updateViews.
 */
package com.galdato.serenity4.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.NumberConverter;

public class NavigationButton extends LinearLayout {

    /**
     * Marks a missing value; updateViews shows an empty string instead of a number when value
     * equals it.
     */
    public static final int UNSET_VALUE = -1;

    ImageView caretView;
    View layoutView;
    View.OnClickListener onClickListener;
    TextView titleView;
    TextView valueView;


    String title;
    int value = UNSET_VALUE;
    /**
     * Only XML attributes change this; when false, initLayout clears the inner layout's
     * background.
     */
    boolean innerRipple = true;

    public NavigationButton(Context context) {
        super(context);
        init(null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public NavigationButton(Context context, String title, int value, View.OnClickListener onClickListener) {
        super(context);
        // These fields are set after super returns but before init, so updateViews and
        // updateOnClickListener see them.
        this.title = title;
        this.value = value;
        this.onClickListener = onClickListener;
        init(null);
    }

    public NavigationButton(Context context, int titleResourceId, int value, View.OnClickListener onClickListener) {
        this(context, context.getString(titleResourceId), value, onClickListener);
    }


    public NavigationButton(Context context, int titleResourceId, View.OnClickListener onClickListener) {
        this(context, context.getString(titleResourceId), onClickListener);
    }

    public NavigationButton(Context context, String title, View.OnClickListener onClickListener) {
        this(context, title, UNSET_VALUE, onClickListener);
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationButton, 0, 0);
            title = typedArray.getString(R.styleable.NavigationButton_navigationButton_title);
            // Missing attributes fall back: title to null, value to UNSET_VALUE, innerRipple to
            // true.
            value = typedArray.getInt(R.styleable.NavigationButton_navigationButton_value, UNSET_VALUE);
            innerRipple = typedArray.getBoolean(R.styleable.NavigationButton_navigationButton_innerRipple, true);
            typedArray.recycle();
        }
        // The child views must exist before updateViews writes to them, so inflation comes first.
        initLayout();
        updateViews();
        updateOnClickListener();
    }

    protected void initLayout() {
        LinearLayout.inflate(getContext(), R.layout.navigation_button, this);
        layoutView = findViewById(R.id.nav_button_layout);
        titleView = findViewById(R.id.title);
        valueView = findViewById(R.id.value);
        caretView = findViewById(R.id.caret);

        if (!innerRipple) {
            layoutView.setBackground(null);
        }
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        valueView.setTextColor(color);
        // The caret is an image, so it is tinted with a color filter rather than a text color.
        caretView.setColorFilter(color);
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    public void setValue(int value) {
        this.value = value;
        updateViews();
    }

    protected void updateOnClickListener() {
        // This runs from init, so a listener passed to a constructor is attached once, to the
        // whole button rather than the inner layout.
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }


    protected void updateViews() {
        // With a null title nothing is written, so setValue(3) on a button built without a title
        // leaves both views unchanged.
        if (title != null) {
            titleView.setText(title);
            valueView.setText(value != UNSET_VALUE ? NumberConverter.get().format(value) : "");
        }
    }
}
