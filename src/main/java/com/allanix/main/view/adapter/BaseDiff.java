/*
 * Decides, for the list adapter's diffing, whether two entries are the same item and whether their
 * contents match. Products and alarms are passed to their own Diff objects and settings buttons
 * compare by title. Any other pair, including two items of different types, falls through to the
 * generic rules.
 */
package com.allanix.main.view.adapter;

import com.allanix.main.alarm.Alarm;
import com.allanix.main.alarm.AlarmDiff;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.ProductDiff;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SettingsButton;

public class BaseDiff extends RecyclerView.Diff {

	ProductDiff productDiff = new ProductDiff();
	AlarmDiff alarmDiff = new AlarmDiff();
	
	@Override
	public boolean areContentsTheSame(Object oldItem, Object newItem) {
		if (oldItem instanceof Product && newItem instanceof Product) {
			return productDiff.areContentsTheSame(oldItem, newItem);
		} else if (oldItem instanceof Alarm && newItem instanceof Alarm) {
			return alarmDiff.areContentsTheSame(oldItem, newItem);
		} else if (oldItem instanceof SettingsButton && newItem instanceof SettingsButton) {
			// Title equality serves as both identity and content for settings buttons, so two
			// buttons with the same title count as unchanged.
			return ((SettingsButton) oldItem).getTitle().equals(((SettingsButton) newItem).getTitle());
		} else
			return oldItem.hashCode() == newItem.hashCode();
	}

	@Override
	public boolean areItemsTheSame(Object oldItem, Object newItem) {
		if (oldItem instanceof Product && newItem instanceof Product) {
			return productDiff.areItemsTheSame(oldItem, newItem);
		} else if (oldItem instanceof Alarm && newItem instanceof Alarm) {
			return alarmDiff.areItemsTheSame(oldItem, newItem);
		} else if (oldItem instanceof SettingsButton && newItem instanceof SettingsButton) {
			return ((SettingsButton) oldItem).getTitle().equals(((SettingsButton) newItem).getTitle());
		} else if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
			// Identifiable items match on getId. Anything else falls back to hashCode, so two
			// objects with equal hash codes count as the same item.
			return ((Identifiable) oldItem).getId() == ((Identifiable) newItem).getId();
		} else
			return oldItem.hashCode() == newItem.hashCode();
	}

}
