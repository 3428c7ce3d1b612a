/*
 * Lets the user pick the app's night mode from a radio group. It shows the saved choice when
 * opened, and it saves and applies any new choice at once. Only one of the battery saving and
 * follow-system options is shown, depending on whether ThemeManager reports a system theme
 * setting. The group listener is attached after the initial check states are set, so restoring the
 * saved choice does not trigger a save.
 */
package com.allanix.main.settings.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

public class ThemeSettingsFragment extends SerenityFragment {

    ThemeManager themeManager;

    RadioGroup themeGroup;

    RadioButton lightTheme;
    RadioButton darkTheme;
    RadioButton batterySavingTheme;
    RadioButton systemTheme;

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.theme_settings);
    }

    protected void initViews() {
        themeManager = ThemeManager.with(getContext());

        int savedTheme = themeManager.getSavedTheme();

        themeGroup = getView().findViewById(R.id.theme);

        lightTheme = getView().findViewById(R.id.light);
        darkTheme = getView().findViewById(R.id.dark);
        batterySavingTheme = getView().findViewById(R.id.battery_saving);
        systemTheme = getView().findViewById(R.id.system);

        // The four AppCompatDelegate modes are distinct, so at most one button ends up checked,
        // and a saved value that matches none of them leaves all four unchecked.
        lightTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_NO);
        darkTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_YES);
        batterySavingTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        systemTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        // Exactly one of the two options is visible after this branch.
        if (themeManager.hasSystemThemeSetting()) {
            batterySavingTheme.setVisibility(View.GONE);
            systemTheme.setVisibility(View.VISIBLE);
        } else {
            systemTheme.setVisibility(View.GONE);
            batterySavingTheme.setVisibility(View.VISIBLE);
        }

        setSelectListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.theme_settings_fragment)
                .scrollable()
                .get();
    }

    protected void onSelect(int theme) {
        themeManager.saveTheme(theme);
        // Saving comes first so that the stored mode matches the one applied through the host
        // activity's delegate.
        themeManager.setTheme(getSerenityActivity().getDelegate(), theme);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initViews();
    }

    protected void setSelectListeners() {
        themeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int theme;

            // Maps the checked button id to a night mode. The light button and any other id,
            // including the value a RadioGroup reports when it is cleared, fall back to
            // MODE_NIGHT_NO.
            switch (checkedId) {
                case R.id.battery_saving: {
                    theme = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
                    break;
                }
                case R.id.dark: {
                    theme = AppCompatDelegate.MODE_NIGHT_YES;
                    break;
                }
                case R.id.system: {
                    theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                    break;
                }
                case R.id.light:
                default: {
                    theme = AppCompatDelegate.MODE_NIGHT_NO;
                    break;
                }
            }

            onSelect(theme);
        });
    }

}
