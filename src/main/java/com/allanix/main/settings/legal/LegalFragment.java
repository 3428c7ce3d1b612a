/*
 * Shows one legal document in a scrollable layout, chosen by the Legal.Type passed to newInstance.
 * Its toolbar title and body text come from a LegalLiveData that is observed for the lifetime of
 * the view. The type travels in the fragment arguments, so it is kept when the framework recreates
 * the fragment.
 */
package com.allanix.main.settings.legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.LoadHandling;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

public class LegalFragment extends SerenityFragment {

    Toolbar toolbar;

    public static LegalFragment newInstance(Legal.Type type) {
        LegalFragment fragment = new LegalFragment();

        Bundle arguments = new Bundle();
        {
            arguments.putSerializable("type", type);
        }
        fragment.setArguments(arguments);

        return fragment;
    }

    protected Legal.Type getType() {
        // Expects the arguments written by newInstance, stored under the same "type" key.
        return (Legal.Type)getArguments().getSerializable("type");
    }

    protected void initObservers() {
        LegalLiveData liveData = new LegalLiveData(getType());
        // Observing with the view lifecycle owner ties updates to the current view, which is why
        // this runs from onViewCreated.
        liveData.observe(getViewLifecycleOwner(), this::onLegalChanged);

        LoadHandling.forFragment(this, liveData);
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.legal_fragment)
                .handlerLayouts()
                .scrollable()
                .get();
    }

    /**
     * Null values are skipped, leaving the previous title and text in place.
     */
    protected void onLegalChanged(Legal legal) {
        if (legal != null) {
            toolbar.setTitle(legal.getTitle());

            TextView textView = getView().findViewById(R.id.text);

            // Plain line breaks become HTML breaks before parsing, because HTML parsing treats a
            // raw newline as whitespace. For example, two lines separated by a newline stay two
            // lines instead of being joined by a space.
            String html = legal.getText().replace("\n", "<br />");
            textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is looked up before observing starts because onLegalChanged writes its
        // title.
        initToolbar();
        initObservers();
    }

}
