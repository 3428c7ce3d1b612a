/*
 * Removes or replaces an item in a caller's list in place, at the position a Finder reports for
 * it. A negative position means the item isn't there, and then the list is left as it is.
 */
package com.galdato.serenity4.model;

import java.util.List;

/**
 * Changes a list in place, matching items by id.
 */
public class Modifier<T extends Identifiable> {
	List<T> list;

	public Modifier(List<T> list) {
		this.list = list;
	}

	public static <T extends Identifiable> Modifier<T> with(List<T> list) {
		return new Modifier<>(list);
	}

	public void remove(T item) {
		int position = Finder.with(list).findPosition(item);
		if (position >= 0) {
			list.remove(position);
		}
	}

	public void replace(T item) {
		int position = Finder.with(list).findPosition(item);
		if (position >= 0) {
			list.set(position, item);
		}
	}
}
