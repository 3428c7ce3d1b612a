/*
 * Displays one Plus feature as a header row with an icon, a name and an arrow, above a description
 * that can collapse. Every constructor inflates the layout and then fills it from the held
 * feature. The feature-taking constructor sets the feature before init, so the first fill already
 * sees it. The framework constructors leave it null until setPlusFeature is called. Tapping the
 * header toggles between expanded and collapsed, and the arrow rotates to match.
 */
package com.allanix.main.plus.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allanix.main.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlusFeatureView extends FrameLayout {
    /**
     * Duration of the arrow rotation in milliseconds, shared by expand and collapse so both
     * directions animate alike.
     */
    public static final int ARROW_ROTATION_DURATION = 220;

    ImageView arrowIcon;
    TextView descriptionView;
    ExpandableLayout expandableLayout;
    View header;
    ImageView iconView;
    TextView nameView;
    PlusFeature plusFeature;

    public PlusFeatureView(Context context) {
        super(context);
        init();
    }

    public PlusFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlusFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The feature is assigned before init so that updateViews can fill the views during
     * construction.
     */
    public PlusFeatureView(Context context, PlusFeature feature) {
        super(context);

        plusFeature = feature;

        init();
    }

    public static PlusFeatureView with(Context context, PlusFeature feature) {
        return new PlusFeatureView(context, feature);
    }

    /**
     * Rotates the arrow back to 0 degrees. The rotation runs alongside the layout's own collapse
     * animation.
     */
    public void collapse() {
        expandableLayout.collapse();

        arrowIcon.animate()
                .rotation(0)
                .setDuration(ARROW_ROTATION_DURATION)
                .start();
    }

    /**
     * Turns the arrow 180 degrees while expanded. collapse turns it back to 0.
     */
    public void expand() {
        expandableLayout.expand();

        arrowIcon.animate()
                .rotation(180)
                .setDuration(ARROW_ROTATION_DURATION)
                .start();
    }

    public PlusFeature getPlusFeature() {
        return plusFeature;
    }

    /**
     * Inflation must come first, because updateViews uses the view fields that initLayout assigns.
     */
    protected void init() {
        initLayout();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.plus_feature_view, this);

        header = findViewById(R.id.header);
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        descriptionView = findViewById(R.id.description);
        arrowIcon = findViewById(R.id.arrow);
        expandableLayout = findViewById(R.id.expandable);
    }

    /**
     * Refills the views for the new feature. Passing null skips the update, so the previous
     * content and click listener stay in place.
     */
    public void setPlusFeature(PlusFeature plusFeature) {
        this.plusFeature = plusFeature;
        updateViews();
    }

    /**
     * Picks the direction from the layout's current state, so repeated taps alternate between
     * expanding and collapsing.
     */
    public void toggle() {
        if(expandableLayout.isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    protected void updateViews() {
        if(plusFeature != null) {
            // Icon and texts are set only for a valid feature. An invalid one still gets the
            // colors and the click listener below.
            if(plusFeature.isValid()) {
                iconView.setImageResource(plusFeature.getIcon());
                nameView.setText(plusFeature.getName());
                descriptionView.setText(plusFeature.getDescription());
            }

            // Available features use the primary and text colors; unavailable ones get the beta
            // colors.
            if(plusFeature.isAvailable()) {
                iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
            } else {
                iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.beta_icon));
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
            }

            // The listener is attached only when a feature is present, so a view without a feature
            // ignores taps.
            header.setOnClickListener(view -> {
                toggle();
            });
        }
    }
}
