/*
 * Shows one labelled value row on the chart screen: an icon, a label and a value, plus an optional
 * second icon with a description. Every constructor inflates chart_info_view into this layout and
 * binds the child views. update then loads icons through Picasso and sets the texts.
 */
package com.allanix.main.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allanix.main.R;
import com.squareup.picasso.Picasso;

public class ChartInfoView extends LinearLayout {

	TextView labelView;
	TextView valueView;
	TextView descriptionView;
	ImageView iconView;
	ImageView icon2View;

	public ChartInfoView(Context context) {

		super(context);

		init();

	}

	public ChartInfoView(Context context, AttributeSet attrs) {

		super(context, attrs);

		init();

	}

	public ChartInfoView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);

		init();

	}

	protected void init() {

		// Inflating with this view as the root attaches the layout's children directly to it, so
		// findViewById below can find them.
		LinearLayout.inflate(getContext(), R.layout.chart_info_view, this);

		iconView = findViewById(R.id.icon);
		icon2View = findViewById(R.id.icon2);
		labelView = findViewById(R.id.label);
		descriptionView = findViewById(R.id.description);
		valueView = findViewById(R.id.value);

	}

	public void update(ChartInfo chartInfo) {

		Picasso.get().load(chartInfo.getIcon()).into(iconView);

		labelView.setText(chartInfo.getLabel());
		valueView.setText(chartInfo.getValue());

		// An icon2 of zero or less means there is no second icon, so both icon2 and the
		// description are hidden. A positive resource id shows both, which resets visibility left
		// by an earlier update.
		if (chartInfo.getIcon2() > 0) {

			Picasso.get().load(chartInfo.getIcon2()).into(icon2View);
			descriptionView.setText(chartInfo.getDescription());

			icon2View.setVisibility(View.VISIBLE);
			descriptionView.setVisibility(View.VISIBLE);

		} else {

			icon2View.setVisibility(View.GONE);
			descriptionView.setVisibility(View.GONE);

		}

	}

}
