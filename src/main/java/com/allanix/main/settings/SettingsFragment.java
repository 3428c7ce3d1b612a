/*
 * Builds the settings screen as a single recycler list: navigation buttons, then spacing and a
 * separator, then two read-only info rows for the support ID and app version. onViewCreated wires
 * things in a fixed order: the developer manager, the toolbar, the list view, and only then the
 * list content. That order matters because createList reads both developerManager and
 * recyclerView. A hidden click on the toolbar flips the developer options flag and rebuilds the
 * list, which is how the developer options button appears or disappears.
 */
package com.allanix.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allanix.main.R;
import com.allanix.main.developer.DeveloperManager;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.settings.legal.Legal;
import com.allanix.main.view.adapter.BaseAdapter;
import com.galdato.serenity4.app.developer.DeveloperInformationDialog;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.view.info.Info;
import com.galdato.serenity4.view.link.OnBarrierClickListener;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.separator.Separator;
import com.galdato.serenity4.view.settings.SettingsButton;
import com.galdato.serenity4.view.space.Space;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends SerenityFragment {

    /**
     * Barrier value handed to OnBarrierClickListener for the hidden toolbar click that toggles
     * developer options.
     */
    public static final int DEV_OPTIONS_BARRIER = 10;

    RecyclerView recyclerView;

    DeveloperManager developerManager;

    /**
     * Rebuilds the whole item list from scratch on each call and submits it to the adapter, so
     * calling it again after a state change replaces the rows rather than adding to them. Each
     * button only navigates through the parent fragment manager when it is clicked.
     */
    protected void createList() {

        List data = new ArrayList<>();

        data.add(new SettingsButton(getString(R.string.theme_settings), view -> {
            Navigator.get().openThemeSettings(getParentFragmentManager());
        }));
        data.add(new SettingsButton(getString(R.string.data_saving_mode), view -> {
            Navigator.get().openDataSavingSettings(getParentFragmentManager());
        }));

        data.add(new SettingsButton(getString(R.string.imprint), view -> {
            Navigator.get().openLegal(getParentFragmentManager(), Legal.Type.IMPRINT);
        }));
        data.add(new SettingsButton(getString(R.string.terms_of_use), view -> {
            Navigator.get().openLegal(getParentFragmentManager(), Legal.Type.TERMS);
        }));
        data.add(new SettingsButton(getString(R.string.privacy_policy), view -> {
            Navigator.get().openLegal(getParentFragmentManager(), Legal.Type.PRIVACY);
        }));

        data.add(new SettingsButton(getString(R.string.developer_information), view -> {
            DeveloperInformationDialog.show(getParentFragmentManager());
        }));
        // The flag is read on every rebuild, so after a toggle the developer options button is
        // present only while the flag is enabled.
        if (developerManager.isDeveloperOptionsEnabled()) {
            data.add(new SettingsButton(getString(R.string.developer_options), view -> {
                Navigator.get().openDeveloperOptions(getParentFragmentManager());
            }));
        }

        data.add(new Space());
        data.add(new Separator());
        data.add(new Space());

        // The support ID and version values are read when the list is built and stay as they are
        // until createList runs again.
        data.add(Info.with(getString(R.string.support_id), DeviceManager.with(getContext()).getSupportId()));
        data.add(Info.with(getString(R.string.app_version), AppVersionManager.getInstance(getContext()).getVersionInfo()));

        recyclerView.getAdapter().submitList(data);
    }

    protected void initManagers() {
        developerManager = new DeveloperManager(getContext());
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.list);
        // The adapter has to be attached here before createList runs, because createList calls
        // submitList on it.
        recyclerView.with(new BaseAdapter(this))
                .autoScrollToTop();

        // The same space dimension pads both the top and the bottom of the list.
        int space = getResources().getDimensionPixelSize(R.dimen.space);

        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(space);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        // Repeated hidden clicks on the toolbar toggle the developer options
        toolbar.setTitle(R.string.settings_title)
                .enableHiddenBarrierClick(OnBarrierClickListener.with(DEV_OPTIONS_BARRIER, view -> {
                    toggleDeveloperOptions();
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initToolbar();
        initRecyclerList();
        createList();
    }

    protected void toggleDeveloperOptions() {
        // The flag is flipped first so that the rebuilt list reads the new value.
        developerManager.toggleDeveloperOptions();

        createList();
    }

}
