/*
 * Shows the Plus question-and-answer screen. It inflates a scrollable layout, sets the toolbar
 * title and fills a view group with one view per entry from PlusQuestionBuilder. It closes itself
 * when a subscription change event reports the user is no longer subscribed. All setup runs in
 * onViewCreated, where both the view and its lifecycle owner exist.
 */
package com.allanix.main.plus.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.plus.feature.PlusFeature;
import com.allanix.main.plus.feature.PlusFeatureView;
import com.allanix.main.plus.subscription.Subscription;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

public class PlusQuestionFragment extends SerenityFragment {

    /**
     * Container that receives the question views; it stays null until initViews sets it.
     */
    ViewGroup featureGroup;

    public PlusQuestionFragment() {
        super();
    }

    /**
     * Appends without clearing, so a second call would add each question twice.
     */
    protected void buildFeatureList() {
        for (PlusFeature feature : PlusQuestionBuilder.with(getContext()).getAllQuestions()) {
            featureGroup.addView(PlusFeatureView.with(getContext(), feature));
        }
    }

    /**
     * Uses the view lifecycle owner, so it must run after the view is created. It reacts only to
     * change events posted while that view is started.
     */
    protected void initObservers() {
        Subscription.exitWhenMissing(this);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setTitle(R.string.pp_qa);
    }

    protected void initViews() {
        featureGroup = getView().findViewById(R.id.question_group);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar and question_group ids looked up later must exist in the view built here.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.plus_question_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initObservers();
        // initViews has to run before buildFeatureList, which would otherwise add views to a null
        // featureGroup.
        initViews();
        buildFeatureList();
    }
}
