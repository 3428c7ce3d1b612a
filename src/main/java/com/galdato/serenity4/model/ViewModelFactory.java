/*
 * Builds ViewModels for ViewModelProvider and hands each one the Bundle given to withArguments.
 */
package com.galdato.serenity4.model;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
	Bundle arguments;

	public static ViewModelFactory withArguments(Bundle arguments) {
		ViewModelFactory factory = new ViewModelFactory();
		factory.arguments = arguments;
		return factory;
	}

	@NonNull
	@Override
	public ViewModel create(@NonNull Class modelClass) {
		ViewModel viewModel = null;
		try {
			// The class needs a public no-argument constructor and must implement
			// BundledArguments. A missing constructor or a failed cast ends in the
			// RuntimeException below.
			viewModel = (ViewModel) modelClass.newInstance();

			((BundledArguments) viewModel).createWithArguments(arguments);

		} catch (Exception e) { throw new RuntimeException("Cannot create an instance of " + modelClass, e); }
		return viewModel;
	}
}
