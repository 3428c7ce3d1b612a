/*
 * Presents the Plus package: a list of features, purchase buttons priced from Play Store details,
 * and a purchase area or a support area depending on whether the user is subscribed. Store details
 * arrive through LiveData and move a view handler between its loading, error and content states.
 * Subscription changes redraw the subscribed or the unsubscribed layout. A purchase click passes
 * the chosen SKU to the billing service with this fragment as the error listener, so billing
 * failures end in an error dialog.
 */
package com.allanix.main.plus.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.allanix.main.R;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.plus.PlusPackageManager;
import com.allanix.main.plus.feature.PlusFeature;
import com.allanix.main.plus.feature.PlusFeatureBuilder;
import com.allanix.main.plus.feature.PlusFeatureView;
import com.allanix.main.plus.store.PlayStoreDetails;
import com.allanix.main.plus.store.PlayStoreDetailsLiveData;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionObservable;
import com.allanix.main.settings.legal.Legal;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.billing.BillingErrorHandler;
import com.galdato.serenity4.billing.BillingService;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.view.handler.ViewHandler;
import com.galdato.serenity4.view.link.LinkView;

public class PlusPackageFragment extends SerenityFragment implements BillingService.BillingErrorListener {
    TextView descriptionView;
    ViewGroup featureGroup;
    PlusPackagePurchaseView plusPackagePurchaseView;
    View plusPurchaseLayout;
    LinkView privacyLink;
    MaterialButton questionButton;
    View supportLayout;
    LinkView termsLink;
    TextView validUntilView;
    ViewHandler viewHandler;

    /**
     * Created together with the fragment, so it already exists when the view callbacks run.
     */
    PlusPackageManager plusPackageManager = new PlusPackageManager();

    /**
     * Adds one view per feature in builder order. The group is never cleared, so running this
     * twice would duplicate the rows.
     */
    protected void buildFeatureList() {
        for(PlusFeature feature : PlusFeatureBuilder.with(getContext()).getAllFeatures()) {
            // Add to feature group.
            featureGroup.addView(PlusFeatureView.with(getContext(), feature));
        }
    }

    /**
     * Both observers are bound to the view's lifecycle owner. Their callbacks use viewHandler, the
     * purchase view and the text views, so those must be set up beforehand.
     */
    protected void initObservers() {
        // Observe the play store details.
        PlayStoreDetailsLiveData.getInstance()
                .observe(getViewLifecycleOwner(), this::onPlayStoreDetailsChanged);

        SubscriptionObservable.observe(getViewLifecycleOwner(), this::onSubscriptionChanged);
    }

    protected void initPlusPurchaseView() {
        plusPackagePurchaseView = getView().findViewById(R.id.plus_purchase);
        // The clicked button supplies the SKU. This fragment receives any billing error through
        // onBillingError.
        plusPackagePurchaseView.setListener(details -> {
            BillingService.getInstance()
                    .purchase(getActivity(), details, this);
        });

        // View handler.
        viewHandler = ViewHandler.register(getView())
                .setBackgroundAlpha(1f)
                .setErrorIcon(R.mipmap.error_dx);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setTitle(R.string.plus_package);
    }

    protected void initViews() {
        descriptionView = getView().findViewById(R.id.description);
        plusPurchaseLayout = getView().findViewById(R.id.plus_purchase_layout);
        supportLayout = getView().findViewById(R.id.support_layout);
        validUntilView = getView().findViewById(R.id.valid_until);

        questionButton = getView().findViewById(R.id.question_button);
        questionButton.setOnClickListener(view -> {
            Navigator.get().openPlusQuestionList(getParentFragmentManager());
        });

        featureGroup = getView().findViewById(R.id.feature_group);

        termsLink = getView().findViewById(R.id.terms);
        termsLink.setOnClickListener(view -> {
            Navigator.get().openLegal(getParentFragmentManager(), Legal.Type.TERMS);
        });
        privacyLink = getView().findViewById(R.id.privacy);
        privacyLink.setOnClickListener(view -> {
            Navigator.get().openLegal(getParentFragmentManager(), Legal.Type.PRIVACY);
        });
    }

    @Override
    public void onBillingError(BillingResult result) {
        // Show an error dialog.
        BillingErrorHandler.get().showDialog(getContext(), result.getResponseCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stacks the outer layout and the package layout inside one scrollable container that also
        // has handler layouts.
        return Layout.forFragment(getContext())
                .resources(
                        R.layout.outer_layout,
                        R.layout.plus_package_fragment)
                .handlerLayouts()
                .scrollable()
                .get();
    }

    /**
     * Null details count as still loading. Valid details show the prices, and details with an
     * error show a message for their error code. Details that are neither valid nor in error leave
     * the display unchanged.
     */
    protected void onPlayStoreDetailsChanged(PlayStoreDetails details) {
        // Check for data.
        if(details != null) {
            if(details.isValid()) {
                // Show the plus package purchase view.
                viewHandler.hideLoadLayout();
                viewHandler.hideErrorLayout();

                plusPackagePurchaseView.update(details);
            } else if(details.hasError()) {
                // Show an error message
                String message = BillingErrorHandler.get().getMessage(getContext(), details.getErrorCode());

                viewHandler.hideLoadLayout();
                viewHandler.setErrorMessage(message);
                viewHandler.showErrorLayout();
            }
        } else {
            // Data might be loading. Show loading area.
            viewHandler.hideErrorLayout();
            viewHandler.showLoadLayout();
        }
    }

    /**
     * Ignores the emitted value. updateViews reads the current subscription from the manager
     * instead.
     */
    protected void onSubscriptionChanged(Subscription subscription) {
        updateViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up and the purchase view is wired before the observers, whose callbacks
        // write into those views.
        initToolbar();

        initViews();
        initPlusPurchaseView();

        initObservers();

        // Feature rows are added once for each view creation.
        buildFeatureList();

        updateViews(); // Update after observation!
    }

    protected void updateViews() {
        // Subscribed users see the support area and, when known, the expiry date. Everyone else
        // sees the purchase area.
        Subscription subscription = plusPackageManager.getSubscription();
        if(subscription.isSubscribed()) {
            updateViewsWithPlusPackage(subscription);
        } else {
            updateViewsWithoutPlusPackage();
        }
    }

    protected void updateViewsWithPlusPackage(Subscription subscription) {
        descriptionView.setText(R.string.plus_have_it);

        supportLayout.setVisibility(View.VISIBLE);
        plusPurchaseLayout.setVisibility(View.GONE);

        // Without an expiry date the line is hidden rather than left showing an earlier value.
        if(subscription.hasValidUntil()) {
            // Replaces the %date% placeholder in the localized text with the formatted expiry
            // date.
            validUntilView.setText(getString(R.string.plus_valid_until).replace("%date%", TimeConverter.get().date(subscription.getValidUntil())));
            validUntilView.setVisibility(View.VISIBLE);
        } else {
            validUntilView.setVisibility(View.GONE);
        }
    }

    protected void updateViewsWithoutPlusPackage() {
        descriptionView.setText(R.string.plus_get_it);

        supportLayout.setVisibility(View.GONE);
        plusPurchaseLayout.setVisibility(View.VISIBLE);
    }
}
