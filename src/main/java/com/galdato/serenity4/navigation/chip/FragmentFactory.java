/*
 * Builds a fragment for a tag object that the caller chooses.
 */
package com.galdato.serenity4.navigation.chip;

import androidx.fragment.app.Fragment;

public interface FragmentFactory{
	Fragment createFragment(Object tag);
}
