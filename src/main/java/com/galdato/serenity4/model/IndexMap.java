package com.galdato.serenity4.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A map that keeps its keys in insertion order and can be read by index.
 */
public class IndexMap<K, V> extends LinkedHashMap<K, V> {

	public void add(K key, V value) {
		put(key, value);
	}

	public int getIndex(K key) {
		return new ArrayList<>(keySet()).indexOf(key);
	}

	public V removeAt(int index) {
		return remove(new ArrayList<>(keySet()).get(index));
	}

	public V removeKey(K key) {
		return remove(key);
	}
}
