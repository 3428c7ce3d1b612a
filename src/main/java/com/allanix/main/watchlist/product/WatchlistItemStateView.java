/*
 * Shows a watchlist item's price state as a coloured button plus an optional line with the
 * original price. update chooses between the unavailable badge, the notice style and the alarm
 * style, or hides the whole view, based on availability and getState. The notice and alarm styles
 * run the same steps and differ only in colour and icon. Each constructor inflates the layout
 * through init, so the child views exist before update is called.
 */
package com.allanix.main.watchlist.product;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allanix.main.R;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;

/**
 * Shows the price state of a watchlist item
 */
public class WatchlistItemStateView extends FrameLayout {

    TextView originalPriceView;

    MaterialButton stateButton;

    /**
     * This view creates its own converter instances instead of using get() as the fragment and the
     * view holder do.
     */
    CurrencyConverter currencyConverter = new CurrencyConverter();

    NumberConverter numberConverter = new NumberConverter();

    public WatchlistItemStateView(Context context) {
        super(context);

        init();
    }

    public WatchlistItemStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public WatchlistItemStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.watchlist_item_state, this);

        originalPriceView = findViewById(R.id.state_text);
        stateButton = findViewById(R.id.state_button);
    }

    /**
     * The line shows only when the original price is more than 0.02 above the alarm price,
     * compared as floats. An original of 20.00 with an alarm of 19.99 differs by 0.01 and hides
     * the line. An alarm of 15.00 differs by 5.00 and shows 20.00 formatted with the currency
     * symbol and two decimals.
     */
    protected void setOriginalPriceText(Product watchlistItem) {
        if(watchlistItem.getOriginalPrice() - watchlistItem.getOriginalAlarmPrice() > 0.02) { // margin against rounding errors
            String currencySymbol = currencyConverter.getSymbol(watchlistItem.getCountry().getCurrency());
            String originalPriceMessage = getContext().getString(R.string.original_price_message)
                    .replace("%originalPrice%", currencyConverter.format(watchlistItem.getOriginalPrice(), currencySymbol, 2));

            originalPriceView.setText(originalPriceMessage);
            originalPriceView.setVisibility(VISIBLE);
        }
        else {
            originalPriceView.setVisibility(GONE);
        }
    }

    /**
     * The %savings% placeholder gets a whole-number percentage when hasRelevantSavings is true.
     * Otherwise it gets the absolute amount with the currency symbol and two decimals.
     */
    protected void setSavingsText(Product watchlistItem) {
        String currencySymbol = currencyConverter.getSymbol(watchlistItem.getCountry().getCurrency());
        String savingsText = getContext().getString(R.string.savings_message)
                .replace(
                        "%savings%",
                        watchlistItem.hasRelevantSavings() ?
                                numberConverter.formatPercentage(watchlistItem.getRelativeSavings(), 0) :
                                currencyConverter.format(watchlistItem.getAbsoluteSavings(), currencySymbol, 2)
                );

        stateButton.setText(savingsText);
    }

    protected void showAlarm(Product watchlistItem) {
        int textColor = ContextCompat.getColor(getContext(), R.color.button);

        stateButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.alarm_state));
        stateButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.bell_dx));
        stateButton.setIconTint(ColorStateList.valueOf(textColor));
        stateButton.setTextColor(textColor);

        setOriginalPriceText(watchlistItem);
        setSavingsText(watchlistItem);

        setVisibility(VISIBLE);
    }

    protected void showNotice(Product watchlistItem) {
        int textColor = ContextCompat.getColor(getContext(), R.color.button);

        stateButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.notice_state));
        stateButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.price_dx));
        stateButton.setIconTint(ColorStateList.valueOf(textColor));
        stateButton.setTextColor(textColor);

        setOriginalPriceText(watchlistItem);
        setSavingsText(watchlistItem);

        setVisibility(VISIBLE);
    }

    /**
     * Shows a fixed text and no savings, and hides the original price line, since a price
     * comparison does not apply here.
     */
    protected void showUnavailable() {
        int textColor = ContextCompat.getColor(getContext(), R.color.beta_text);

        stateButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.unavailable_badge));
        stateButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.sad_dx));
        stateButton.setIconTint(ColorStateList.valueOf(textColor));
        stateButton.setText(R.string.not_available);
        stateButton.setTextColor(textColor);

        originalPriceView.setVisibility(GONE);

        setVisibility(VISIBLE);
    }

    /**
     * Every branch sets the visibility of the whole view. This matters when list rows are reused,
     * because a row hidden for an earlier item becomes visible again here. A state other than
     * NOTICE or ALARM hides the view.
     */
    public void update(Product watchlistItem) {
        if(watchlistItem.isAvailable()) {
            switch(watchlistItem.getState()) {
                case NOTICE:
                    showNotice(watchlistItem);
                    break;
                case ALARM:
                    showAlarm(watchlistItem);
                    break;
                default:
                    setVisibility(GONE);
                    break;
            }
        }
        else {
            showUnavailable();
        }
    }
}
