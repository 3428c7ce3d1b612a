/*
 * Shows one entry from a list of display values, opens a SingleChoiceDialog to pick another, and
 * offers a clear icon. keyList and valueList pair up by index, so selectedPosition selects both a
 * key and a value. Every selection path (the dialog callback, the clear icon and setSelected) goes
 * through setPosition, which refreshes the value text and the icon and then notifies the
 * OnSelectListener. init must inflate the layout and find the child views before any update method
 * runs, because those methods dereference clearIcon, labelView and valueView.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.SingleChoiceDialog;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

import java.util.ArrayList;

public class SingleChoiceField extends FormField implements SingleChoiceDialog.OnSelectListener
{
    /**
     * Most display code treats this sentinel like position 0, while getKey and getValue return
     * null for it.
     */
    public static final int NOT_SELECTED = -1;

    ImageView clearIcon;
    @State String label;
    @State boolean isClearable;
    TextView labelView;
    @State int selectedPosition = NOT_SELECTED;
    OnSelectListener selectListener;
    @State ArrayList<String> keyList = new ArrayList<>(), valueList = new ArrayList<>();

    public SingleChoiceField(Context context)
    {
        super(context);
        init(null);
    }

    public SingleChoiceField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public SingleChoiceField(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Returns null when nothing is selected, when the position is past the end of keyList, or when
     * the key there is empty, so an empty key reads the same as no key.
     */
    public String getKey()
    {
        String key = selectedPosition != NOT_SELECTED && keyList.size() > selectedPosition
                ? keyList.get(selectedPosition) : null;
        return key != null && key.length() > 0 ? key : null;
    }

    public ArrayList<String> getKeyList()
    {
        return keyList;
    }

    public String getLabel()
    {
        return label;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    /**
     * Unlike getKey, this returns an empty value string as it is.
     */
    public String getValue()
    {
        return selectedPosition != NOT_SELECTED && valueList.size() > selectedPosition
                ? valueList.get(selectedPosition) : null;
    }

    public ArrayList<String> getValueList()
    {
        return valueList;
    }

    /**
     * Inflation comes first because initViews looks up children of the inflated layout. When
     * attributes are present, clearable and highlighting default to true if unset. With no
     * AttributeSet, both lists start empty and isClearable stays false, so the icon is hidden.
     */
    protected void init(AttributeSet attrs)
    {
        inflate(getContext(), R.layout.form_field, this);
        if (attrs != null)
        {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.SingleChoiceField, 0, 0);
            label = a.getString(R.styleable.SingleChoiceField_singleChoiceField_label);
            CharSequence[] keyArray
                    = a.getTextArray(R.styleable.SingleChoiceField_singleChoiceField_keys);
            if (keyArray != null)
            {
                for (int i = 0; i < keyArray.length; ++i)
                    keyList.add(keyArray[i].toString());
            }
            CharSequence[] valueArray
                    = a.getTextArray(R.styleable.SingleChoiceField_singleChoiceField_values);
            if (valueArray != null)
            {
                for (int i = 0; i < valueArray.length; ++i)
                    valueList.add(valueArray[i].toString());
            }
            isClearable = a.getBoolean(R.styleable.SingleChoiceField_singleChoiceField_clearable, true);
            highlightSelected = a.getBoolean(R.styleable.SingleChoiceField_singleChoiceField_highlightSelected, true);
            a.recycle();
        }
        initViews();
        updateViews();
    }

    protected void initViews()
    {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);
        valueView.setOnClickListener(view -> onSelectClick());
        clearIcon.setOnClickListener(v -> onClearClick());
    }

    /**
     * Clearing selects position 0 rather than NOT_SELECTED; updateValue and updateClearIcon show
     * the two the same way. If the field held another entry, the listener gets entry 0's key and
     * value.
     */
    protected void onClearClick()
    {
        setPosition(0);
    }

    /**
     * Rebuilds the label, the value text and the icon from the current field values after the
     * superclass restores state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
        updateViews();
    }

    @Override
    public void onSelect(int position)
    {
        setPosition(position);
    }

    /**
     * The hosting Context must be castable to both Activity and SerenityActivity. The dialog opens
     * with the current position chosen, or 0 when nothing is selected.
     */
    protected void onSelectClick()
    {
        Keyboard.hide((Activity) getContext());
        int positionSelected = selectedPosition == NOT_SELECTED ? 0 : selectedPosition;
        SingleChoiceDialog.create(label).setItems(valueList, positionSelected, this).show(
                ((SerenityActivity) getContext()).getSupportFragmentManager()
        );
    }

    public void setClearable(boolean clearable)
    {
        isClearable = clearable;
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);
    }

    public void setKeyList(ArrayList<String> keyList)
    {
        this.keyList = keyList;
    }

    public void setLabel(String label)
    {
        this.label = label;
        updateLabel();
    }

    /**
     * Repeating the current position does nothing, so the listener fires only on a real change.
     * The position is not range-checked: an out-of-range one leaves the text as it was, and getKey
     * and getValue return null.
     */
    public void setPosition(int position)
    {
        if (selectedPosition != position)
        {
            selectedPosition = position;
            updateValue();
            updateClearIcon();
            if (selectListener != null)
                selectListener.onSelect(getKey(), getValue());
        }
    }

    @SuppressWarnings("unused")
    public void setSelectListener(OnSelectListener selectListener)
    {
        this.selectListener = selectListener;
    }

    /**
     * Looks the key up with equals. The first match wins, and an unknown key leaves the selection
     * untouched.
     */
    @SuppressWarnings("unused")
    public void setSelected(String key)
    {
        int position = keyList.indexOf(key);
        if (position >= 0)
            setPosition(position);
    }

    /**
     * Like setKeyList, this swaps in the list by reference without refreshing the views. The new
     * entries appear once updateValue runs, for example through setPosition with a different
     * position.
     */
    public void setValueList(ArrayList<String> valueList)
    {
        this.valueList = valueList;
    }

    protected void updateClearIcon()
    {
        // Because NOT_SELECTED maps to 0, both the unset state and entry 0 dim the icon to 30%
        // alpha in the plain icon color. For example, selectedPosition -1 takes this branch and 2
        // takes the other.
        if ((selectedPosition == NOT_SELECTED ? 0 : selectedPosition) == 0)
        {
            clearIcon.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.icon)
            );
            clearIcon.setAlpha(0.3f);
            highlightValue(false);
        }
        else
        {
            clearIcon.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.clear_button_background)
            );
            clearIcon.setAlpha(1f);
            highlightValue(true);
        }
    }

    protected void updateLabel()
    {
        labelView.setText(label);
        labelView.setVisibility(label != null && label.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows entry 0 when nothing is selected. If the list is too short, the previous text stays.
     */
    protected void updateValue()
    {
        int position = selectedPosition == NOT_SELECTED ? 0 : selectedPosition;
        if (valueList.size() > position)
            valueView.setText(valueList.get(position));
    }

    protected void updateViews()
    {
        updateLabel();
        updateValue();
        updateClearIcon();
    }

    public interface OnSelectListener
    {
        /**
         * key follows the rules of getKey and may be null; value is null when the position is out
         * of range.
         */
        void onSelect(String key, String value);
    }
}
