/*
 * Shows a monthly and a yearly purchase button priced from Play Store details, and reports to a
 * listener which subscription SKU was tapped. The listener must be set before update, because
 * update attaches the click handlers only when a listener is present.
 */
package com.allanix.main.plus.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.billingclient.api.SkuDetails;
import com.allanix.main.R;
import com.allanix.main.plus.store.PlayStoreDetails;
import com.google.android.material.button.MaterialButton;

public class PlusPackagePurchaseView extends FrameLayout {
    Listener listener;
    MaterialButton monthlyButton;
    MaterialButton yearlyButton;

    public PlusPackagePurchaseView(Context context) {
        super(context);
        init();
    }

    public PlusPackagePurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlusPackagePurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.plus_package_purchase_view, this);

        monthlyButton = findViewById(R.id.monthly_button);
        yearlyButton = findViewById(R.id.yearly_button);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void update(PlayStoreDetails details) {
        // Each localized pattern contains a %value% placeholder that receives that SKU's price
        // string.
        monthlyButton.setText(getContext().getString(R.string.monthly_pattern).replace("%value%", details.getMonthlySubscription().getPrice()));
        yearlyButton.setText(getContext().getString(R.string.yearly_pattern).replace("%value%", details.getYearlySubscription().getPrice()));

        // Each update replaces both click handlers, so they always use the latest details.
        if(listener != null) {
            monthlyButton.setOnClickListener(view -> {
                listener.onPurchaseClick(details.getMonthlySubscription());
            });

            yearlyButton.setOnClickListener(view -> {
                listener.onPurchaseClick(details.getYearlySubscription());
            });
        }
    }

    /**
     * Receives the SKU details of the tapped button, either monthly or yearly.
     */
    public interface Listener {
        public void onPurchaseClick(SkuDetails details);
    }
}
