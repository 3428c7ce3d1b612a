/*
 * Loads one product's chart from the network, starting a load with no flags in the constructor and
 * loading again each time update is called.
 */
package com.allanix.main.chart;

import com.allanix.main.network.Api;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import java.util.EnumSet;

public class ChartLiveData extends NetworkLiveData<Chart> implements Updatable {

	int id;

	public ChartLiveData(int id) {

		this.id = id;

		update(null);

	}

	@Override
	public boolean isEmpty() {

		// Counts as empty only after a chart has loaded with no history; before anything loads,
		// the null value is not empty.
		return getValue() != null && getValue().getHistory().isEmpty();

	}

	@Override
	public void update(EnumSet<Loader.Flag> flags) {

		getLoader().loadFromNetwork(Api.dexter.fetchChart(id), setResponseBody(), flags);

	}

}
