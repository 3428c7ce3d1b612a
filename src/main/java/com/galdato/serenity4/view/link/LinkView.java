/*
 * Standalone link row view: inflates link_view into itself, keeps the same fields as Link and
 * pushes them to its text, icon, caret and clickable layout. Fields come from constructor
 * arguments or XML attributes, then init runs updateViews once to apply them all. Each setter
 * stores its field and refreshes only its own child, and update(Link) restyles an existing view
 * from a Link, resetting background and colours first.
 */
package com.galdato.serenity4.view.link;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;

public class LinkView extends LinearLayout {

    int iconId;
    String text;
    boolean textAllCaps;
    boolean hasCaret;
    int color;
    boolean isDeleteLink;

    /**
     * The inflated clickable container; its background carries the ripple.
     */
    View layout;

    OnClickListener onClickListener;

    public LinkView(Context context) {
        super(context);

        init(null);
    }

    public LinkView(Context context, int iconId, String text, OnClickListener onClickListener) {
        // The shorthand constructors chain down to the six-argument one, with textAllCaps false
        // unless given.
        this(context, iconId, text, false, onClickListener);
    }

    public LinkView(Context context, int iconId, String text, boolean hasCaret, OnClickListener onClickListener) {
        this(context, iconId, text, false, hasCaret, onClickListener);
    }

    public LinkView(Context context, int iconId, String text, boolean textAllCaps, boolean hasCaret, OnClickListener onClickListener) {
        // Fields are set before init so that updateViews applies them.
        super(context);

        this.iconId = iconId;
        this.text = text;
        this.textAllCaps = textAllCaps;
        this.hasCaret = hasCaret;
        this.onClickListener = onClickListener;

        init(null);
    }

    public LinkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(attributeSet);
    }

    public LinkView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        init(attributeSet);
    }

    public LinkView(Context context, String text, OnClickListener onClickListener) {
        // As in Link, the true is hasCaret: text-only links show a caret and no icon.
        this(context, 0, text, true, onClickListener);
    }

    public String getText() {
        return text;
    }

    public boolean hasCaret() {
        return hasCaret;
    }

    /**
     * Must run after the fields are set; XML attributes, when present, overwrite them.
     */
    protected void init(AttributeSet attributeSet) {
        // Inflating into this view lets every later findViewById find the children.
        inflate(getContext(), R.layout.link_view, this);
        layout = findViewById(R.id.layout);

        if (attributeSet != null) {
            // Attributes missing from XML fall back to the defaults given, so no icon attribute
            // gives 0 and hides the icon.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.LinkView, 0, 0);
            textAllCaps = typedArray.getBoolean(R.styleable.LinkView_linkView_textAllCaps, false);
            hasCaret = typedArray.getBoolean(R.styleable.LinkView_linkView_hasCaret, false);
            iconId = typedArray.getResourceId(R.styleable.LinkView_linkView_icon, 0);
            text = typedArray.getString(R.styleable.LinkView_linkView_text);
            isDeleteLink = typedArray.getBoolean(R.styleable.LinkView_linkView_isDeleteLink, false);
            color = typedArray.getInteger(R.styleable.LinkView_linkView_color, 0);
            // The TypedArray must be recycled once read.
            typedArray.recycle();
        }

        updateViews();
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    /**
     * Applies the colour straight to the text and icon; the color field is left as is.
     */
    public void setColor(int color) {
        ((TextView) findViewById(R.id.text)).setTextColor(color);
        ((ImageView) findViewById(R.id.icon)).setColorFilter(color);
    }

    public void setHasCaret(boolean hasCaret) {
        this.hasCaret = hasCaret;

        updateCaret();
    }

    public void setIcon(int iconId) {
        this.iconId = iconId;

        updateIcon();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        updateOnClickListener();
    }

    public void setText(int resourceId) {
        // Resolves the string resource with this view's context before storing it.
        text = getContext().getString(resourceId);

        updateText();
    }

    public void setText(String text) {
        this.text = text;

        updateText();
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;

        updateText();
    }

    public void update(Link link) {
        // Icon and text go first, then the background and colour branch, then the remaining flags
        // and listener.
        setIcon(link.getIconId());
        setText(link.getText());

        // A delete link takes precedence over any custom color, and it also swaps the background.
        // A plain link gets the default background and colours back.
        layout.setBackgroundResource(R.drawable.link_ripple);
        if (link.isDeleteLink()) {
            setColor(ContextCompat.getColor(
                    getContext(), R.color.delete_link
            ));
            layout.setBackgroundResource(R.drawable.delete_link_ripple);
        } else if (link.hasColor()) {
            setColor(link.getColor());
        } else {
            ((TextView) findViewById(R.id.text)).setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            ((ImageView) findViewById(R.id.icon)).clearColorFilter();
        }

        // Each setter refreshes only its own child, so the order of these three calls does not
        // matter.
        setTextAllCaps(link.isTextAllCaps());
        setHasCaret(link.hasCaret());
        setOnClickListener(
                link.getOnClickListener()
        );
    }

    /**
     * Caret is hidden with GONE so it takes no space.
     */
    protected void updateCaret() {
        findViewById(R.id.caret).setVisibility(
                hasCaret ? View.VISIBLE : View.GONE
        );
    }

    protected void updateIcon() {
        ImageView imageView = findViewById(R.id.icon);

        // Zero or negative ids hide the icon; a positive id is loaded by Picasso into the image
        // view.
        if (iconId > 0) {
            Picasso.get().load(iconId).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    protected void updateOnClickListener() {
        // The listener goes on the inner layout, so taps anywhere in the row reach it; null clears
        // it.
        findViewById(R.id.layout).setOnClickListener(onClickListener);
    }

    protected void updateText() {
        TextView textView = findViewById(R.id.text);
        textView.setText(text);
        textView.setAllCaps(textAllCaps);
    }

    /**
     * Runs once from init with all fields in place.
     */
    protected void updateViews() {
        updateIcon();
        updateText();

        // Delete styling wins over a custom colour; with neither, the layout's own colours stay.
        if (isDeleteLink) {
            setColor(ContextCompat.getColor(
                    getContext(), R.color.delete_link
            ));
            layout.setBackgroundResource(R.drawable.delete_link_ripple);
        } else if (color != 0) {
            setColor(color);
        }

        updateCaret();
        updateOnClickListener();
    }

}
