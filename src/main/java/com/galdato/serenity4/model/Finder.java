/*
 * Looks up items in a list by id, comparing getId with ==. A null list counts as no match.
 * findPosition returns the last matching index or -1, and getFromList returns the first matching
 * item or null.
 */
package com.galdato.serenity4.model;

import java.util.List;

public class Finder<T extends Identifiable> {
	List<T> list;

	public Finder(List<T> list) {
		this.list = list;
	}

	public static <T extends Identifiable> Finder with(List<T> list) {
		return new Finder<>(list);
	}

	public int findPosition(Identifiable object) {
		if (list != null) {
			int n = -1;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() == object.getId()) {
					n = i;
				}
			}
			return n;
		}
		return -1;
	}

	public Identifiable getFromList(Identifiable object) {
		if (list != null) {
			for (T item : list) {
				if (item.getId() == object.getId()) {
					return item;
				}
			}
		}
		return null;
	}

}
