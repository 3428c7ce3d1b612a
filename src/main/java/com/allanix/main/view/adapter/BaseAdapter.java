/*
 * Maps each list item to a cell for the shared list adapter. getItemViewType picks a numeric view
 * type from the item's class, and onCreateViewHolder turns that number back into a view holder,
 * inflating the layout from the parent's context. The two methods must agree, so every number the
 * first returns needs a matching case in the second. Each holder is given this adapter. Items come
 * from getItem, and changes between submitted lists are found with BaseDiff unless another Diff is
 * passed in.
 */
package com.allanix.main.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.allanix.main.R;
import com.allanix.main.ad.AdBanner;
import com.allanix.main.ad.AdBannerViewHolder;
import com.allanix.main.alarm.Alarm;
import com.allanix.main.alarm.AlarmViewHolder;
import com.allanix.main.country.Country;
import com.allanix.main.country.CountryViewHolder;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.WatchlistItemViewHolder;
import com.galdato.serenity4.view.info.Info;
import com.galdato.serenity4.view.info.InfoViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.separator.Separator;
import com.galdato.serenity4.view.list.separator.SeparatorViewHolder;
import com.galdato.serenity4.view.settings.SettingsButton;
import com.galdato.serenity4.view.settings.SettingsButtonViewHolder;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

public class BaseAdapter extends RecyclerView.Adapter {

	/**
	 * Uses BaseDiff, which compares products, alarms and settings buttons by their own rules and
	 * other items by id or hash code.
	 */
	public BaseAdapter(Fragment fragment) {
		super(fragment, new BaseDiff());
	}

	public BaseAdapter(Fragment fragment, RecyclerView.Diff diff) {
		super(fragment, diff);
	}
	
	@Override
	public int getItemViewType(int position) {
		// The instanceof checks run in order, so an item that matches more than one type gets the
		// view type of the first match.
		Object item = getItem(position);

		if (item instanceof Product) {
			return WatchlistItemViewHolder.VIEW_TYPE;
		} else if (item instanceof Alarm) {
			return AlarmViewHolder.VIEW_TYPE;
		} else if (item instanceof SettingsButton) {
			// Settings buttons, countries, info rows, separators and spaces use literal numbers
			// here, and onCreateViewHolder repeats the same literals, so changing one side means
			// changing the other.
			return 10090;
		} else if (item instanceof AdBanner) {
			return AdBannerViewHolder.VIEW_TYPE;
		} else if (item instanceof Country) {
			return 2001;
		} else if (item instanceof Info) {
			return 1089;
		} else if (item instanceof Separator) {
			return 1088;
		} else if (item instanceof Space) {
			return 9990;
		}
		else
			return 0;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case WatchlistItemViewHolder.VIEW_TYPE:
				// Inflating with attachToRoot false lets the parent supply layout params while
				// leaving the attaching to the RecyclerView.
				return new WatchlistItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_item_cell, parent, false), this);
			case AlarmViewHolder.VIEW_TYPE:
				return new AlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_cell, parent, false), this);
			case 2001:
				return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false), this);
			case 10090:
				return new SettingsButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_button, parent, false), this);
			case AdBannerViewHolder.VIEW_TYPE:
				return new AdBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner_cell, parent, false), this);
			case 1089:
				return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_cell, parent, false), this);
			case 1088:
				return new SeparatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.separator_cell, parent, false), this);
			case 9990:
				return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false), this);
			default:
				return null;
		}
	}

}
