/*
 * A labeled text input with a clear icon. A TextWatcher on the EditText calls onEditChanged after
 * every edit, and that re-tints the icon, so typing, setText and clearing all keep the icon in
 * step with the content. Tapping the icon empties the text, and that edit runs through the same
 * watcher path.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

import icepick.State;

public class TextField extends FrameLayout
{
    ImageView clearIcon;
    EditText editText;
    @State String label;
    TextView labelView;

    public TextField(Context context)
    {
        super(context);
        init(null);
    }

    public TextField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public TextField(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Maps empty input to null, so callers get either null or a non-empty string.
     */
    public String getText()
    {
        String text = editText.getText().toString();
        return text.length() > 0 ? text : null;
    }

    /**
     * Inflation comes first because initViews looks up children of text_field, and updateViews
     * needs those views.
     */
    protected void init(AttributeSet attrs)
    {
        inflate(getContext(), R.layout.text_field, this);
        if (attrs != null)
        {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.TextField, 0, 0);
            label = a.getString(R.styleable.TextField_textField_label);
            a.recycle();
        }
        initViews();
        updateViews();
    }

    protected void initViews()
    {
        labelView = findViewById(R.id.label);
        editText = findViewById(R.id.edit);
        clearIcon = findViewById(R.id.clear);
        // Only afterTextChanged acts, once the edit has been applied, so getText in
        // updateClearIcon sees the new content.
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                onEditChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });
        clearIcon.setOnClickListener(v -> onClearClick());
    }

    protected void onClearClick()
    {
        editText.getText().clear();
    }

    protected void onEditChanged()
    {
        updateClearIcon();
    }

    /**
     * Rebuilds the label and the icon from the current field values after the superclass restores
     * state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
        updateViews();
    }

    public void setLabel(String label)
    {
        this.label = label;
        updateLabel();
    }

    /**
     * Goes through the EditText, so the watcher fires and the icon follows the new text.
     */
    public void setText(String text)
    {
        editText.setText(text);
    }

    protected void updateClearIcon()
    {
        // getText never returns an empty string, so the null test alone selects the dim 30% state.
        // Any text gives full opacity and the clear color.
        String text = getText();
        if (text == null || text.length() == 0)
        {
            clearIcon.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.icon)
            );
            clearIcon.setAlpha(0.3f);
        }
        else
        {
            clearIcon.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.clear_button_background)
            );
            clearIcon.setAlpha(1f);
        }
    }

    protected void updateLabel()
    {
        labelView.setText(label);
    }

    protected void updateViews()
    {
        updateLabel();
        updateClearIcon();
    }
}
