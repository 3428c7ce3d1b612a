package com.allanix.main.view.adapter;

import com.allanix.main.alarm.Alarm;
import com.allanix.main.alarm.AlarmDiff;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.ProductDiff;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SettingsButton;

/**
 * Decides how list updates are animated. Products and alarms use their own diffs, settings buttons
 * compare titles, and everything else falls back to ids or hashCode.
 */
public class BaseDiff extends RecyclerView.Diff {

	ProductDiff productDiff = new ProductDiff();
	AlarmDiff alarmDiff = new AlarmDiff();
	
	@Override
	public boolean areContentsTheSame(Object oldList, Object newList) {
		if (oldList instanceof Product && newList instanceof Product) {
			return productDiff.areContentsTheSame(oldList, newList);
		} else if (oldList instanceof Alarm && newList instanceof Alarm) {
			return alarmDiff.areContentsTheSame(oldList, newList);
		} else if (oldList instanceof SettingsButton && newList instanceof SettingsButton) {
			return ((SettingsButton) oldList).getTitle().equals(((SettingsButton) newList).getTitle());
		} else
			return oldList.hashCode() == newList.hashCode();
	}

	/**
	 * Unlike areContentsTheSame, this also matches Identifiable items by id before using hashCode.
	 */
	@Override
	public boolean areItemsTheSame(Object oldList, Object newList) {
		if (oldList instanceof Product && newList instanceof Product) {
			return productDiff.areItemsTheSame(oldList, newList);
		} else if (oldList instanceof Alarm && newList instanceof Alarm) {
			return alarmDiff.areItemsTheSame(oldList, newList);
		} else if (oldList instanceof SettingsButton && newList instanceof SettingsButton) {
			return ((SettingsButton) oldList).getTitle().equals(((SettingsButton) newList).getTitle());
		} else if (oldList instanceof Identifiable && newList instanceof Identifiable) {
			return ((Identifiable) oldList).getId() == ((Identifiable) newList).getId();
		} else
			return oldList.hashCode() == newList.hashCode();
	}

}
