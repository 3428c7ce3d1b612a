/*
 * Shows a product's price history: its title, a chart, and info rows for the highest, current,
 * alarm and lowest prices. newInstance stores the product id in the arguments. Once the view
 * exists, the toolbar and child views are bound, and a ChartLiveData for that id is observed so
 * that each new Chart redraws the screen. Load handling is given an empty-state image and message,
 * and Subscription.exitWhenMissing is applied to this fragment.
 */
package com.allanix.main.chart;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;

public class ChartFragment extends SerenityFragment {

	ChartInfoView alarmPriceView;
	ChartInfoView lowestPriceView;
	ChartInfoView highestPriceView;
	ChartInfoView currentPriceView;
	TextView titleView;
	ChartView chartView;

	TimeParser timeParser = new TimeParser();
	TimeConverter timeConverter = new TimeConverter();
	CurrencyConverter currencyConverter = new CurrencyConverter();

	public static ChartFragment newInstance(int productId) {

		ChartFragment fragment = new ChartFragment();

		Bundle arguments = new Bundle();
		arguments.putInt("productId", productId);

		fragment.setArguments(arguments);

		return fragment;

	}

	protected void initObservers() {

		// Missing arguments fall back to id 0, which is still passed to ChartLiveData and fetched.
		final int productId = getArguments() != null ? getArguments().getInt("productId") : 0;

		final ChartLiveData chartLiveData = new ChartLiveData(productId);

		// Observing with the view lifecycle owner stops delivery once the view is destroyed, so
		// onChartChanged never writes to views from an old view.
		chartLiveData.observe(getViewLifecycleOwner(), this::onChartChanged);

		LoadHandling.forFragment(this, chartLiveData).setEmptyStyle(R.mipmap.chart_dx, getString(R.string.price_history_not_available));

		Subscription.exitWhenMissing(this);

	}

	protected void initToolbar() {

		Toolbar toolbar = getView().findViewById(R.id.toolbar);

		toolbar.register(this);
		toolbar.setTitle(R.string.price_history);

	}

	protected void initViews() {

		titleView = getView().findViewById(R.id._title);
		chartView = getView().findViewById(R.id.chart);
		highestPriceView = getView().findViewById(R.id.highest_price);
		currentPriceView = getView().findViewById(R.id.current_price);
		alarmPriceView = getView().findViewById(R.id.alarm_price);
		lowestPriceView = getView().findViewById(R.id.lowest_price);

	}

	protected void onChartChanged(final Chart chart) {

		// A null chart or one with an empty history leaves every view as it was.
		if (chart != null && !chart.getHistory().isEmpty()) {

			final Product product = chart.getProduct();

			titleView.setText(Html.fromHtml(product.getTitle()));

			chartView.update(chart);

			final String currency = product.getCountry().getCurrency();
			// The calculator gets the full history, including entries with non-positive prices
			// that the drawn chart leaves out.
			final ProductHistoryCalculator historyCalculator = new ProductHistoryCalculator(chart.getHistory());
			final ProductHistoryItem highestPriceHistoryItem = historyCalculator.findHighest();
			final ProductHistoryItem lowestPriceHistoryItem = historyCalculator.findLowest();
			// Each date comes from the time of the highest or lowest entry, parsed with its
			// timezone and then formatted against today.
			final String highestPriceDate = timeConverter.todayYesterdayWeekdayDate(getContext(), timeParser.dateTimeWithTimezone(highestPriceHistoryItem.getTime()));
			final String lowestPriceDate = timeConverter.todayYesterdayWeekdayDate(getContext(), timeParser.dateTimeWithTimezone(lowestPriceHistoryItem.getTime()));

			highestPriceView.update(new ChartInfo(R.mipmap.up_dx, getString(R.string.highest_price_label), R.mipmap.date_dx, highestPriceDate, currencyConverter.format(highestPriceHistoryItem.getPrice(), currency, 2)));
			currentPriceView.update(new ChartInfo(R.mipmap.price_dx, getString(R.string.current_price_label), currencyConverter.format(product.getPrice(), currency, 2)));

			// The row is reused across updates, so it is hidden when the original alarm price is
			// zero or less and shown again when a later chart has one.
			if (product.getOriginalAlarmPrice() > 0) {

				alarmPriceView.update(new ChartInfo(R.mipmap.bell_dx, getString(R.string.alarm_price_label), currencyConverter.format(product.getOriginalAlarmPrice(), currency, 2)));
				alarmPriceView.setVisibility(View.VISIBLE);

			} else {

				alarmPriceView.setVisibility(View.GONE);

			}

			lowestPriceView.update(new ChartInfo(R.mipmap.down_dx, getString(R.string.lowest_price_label), R.mipmap.date_dx, lowestPriceDate, currencyConverter.format(lowestPriceHistoryItem.getPrice(), currency, 2)));

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Wraps chart_fragment inside outer_layout with handler layouts and scrolling; the toolbar
		// and views are later looked up from this returned view.
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout, R.layout.chart_fragment)
				.handlerLayouts().scrollable().get();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// initViews must run before initObservers, because onChartChanged writes to the view
		// fields that initViews binds.
		initToolbar();
		initViews();
		initObservers();

	}

}
