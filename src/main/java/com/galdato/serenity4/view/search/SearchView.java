package com.galdato.serenity4.view.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;

/**
 * Text field whose right-hand compound drawable clears the query and whose search key submits it.
 */
public class SearchView extends FrameLayout {

    AppCompatEditText editText;
    OnQueryChangeListener onQueryChangeListener;

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void clearQuery() {
        editText.getText().clear();
        if (onQueryChangeListener != null) {
            // Listeners get null here, not "", so they must handle null. A watcher added by
            // setOnQueryChangeListener has already seen the cleared text.
            onQueryChangeListener.onQueryChange(null);
        }
    }

    public void defocus() {
        // The view's context must itself be an Activity. A wrapped context makes this cast throw
        // ClassCastException.
        Keyboard.hide(((Activity) getContext()));
    }

    public void focus() {
        Keyboard.show(editText);
    }

    public String getQuery() {
        return editText.getText().toString();
    }

    protected void init() {
        // With attachToRoot true the layout is added under this FrameLayout. It must contain
        // R.id.query.
        LayoutInflater.from(getContext()).inflate(R.layout.search_view, this, true);
        editText = findViewById(R.id.query);
        // These are defaults. The EditText keeps one touch listener and one editor action
        // listener, so the public setters replace them.
        initOnCancelClickListener();
        initOnQuerySubmitClickListener();
    }

    protected void initOnCancelClickListener() {
        setOnCancelClickListener(() -> {
            clearQuery();
            focus();
        });
    }

    protected void initOnQuerySubmitClickListener() {
        setOnQuerySubmitListener(query -> defocus());
    }

    /**
     * Sets the hint of the SearchView. It can set the importantForAutofill attribute to IMPORTANT or
     * NO (ignored on versions older than Oreo).
     *
     * @param hint                The hint of the SearchView.
     * @param importantForAutofill Whether to set the importantForAutofill view attribute to IMPORTANT (true)
     *                            or to NO (false).
     */
    public void setHint(String hint, boolean importantForAutofill) {
        editText.setHint(hint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(importantForAutofill ?
                    AppCompatEditText.IMPORTANT_FOR_AUTOFILL_YES : AppCompatEditText.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        editText.setOnTouchListener((v, event) -> {
            // Only a release on the right-hand drawable counts as a cancel click
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand drawable, and the layout must set one or this throws.
                // Both sides are in the field's own coordinates. Example: width 1000 and a drawable
                // width of 64 make releases at 936 or more count.
                if (event.getX() >= (editText.getWidth() -
                        editText.getCompoundDrawables()[2].getBounds().width())) {
                    onCancelClickListener.onCancelClick();
                    return true;
                }
            }
            // Returning false leaves every other touch, such as cursor placement and focus, to the
            // EditText.
            return false;
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        onQueryChangeListener = listener;
        // Each call adds another watcher and never removes earlier ones, so repeated calls stack
        // notifications. The field keeps only the latest listener.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This uses the listener captured at registration, not the onQueryChangeListener
                // field.
                listener.onQueryChange(s.toString());
            }
        });
    }

    public void setOnQuerySubmitListener(OnQuerySubmitListener onQuerySubmitListener) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onQuerySubmitListener.onQuerySubmit(getQuery());
                return true;
            }
            // Actions other than search return false, so the default editor handling still runs.
            return false;
        });
    }

    public void setQuery(String query) {
        // setText notifies the registered text watchers, so query listeners fire here too.
        editText.setText(query);
    }

    public interface OnCancelClickListener {

        void onCancelClick();
    }

    public interface OnQueryChangeListener {

        void onQueryChange(String query);
    }

    public interface OnQuerySubmitListener {

        void onQuerySubmit(String query);
    }
}
