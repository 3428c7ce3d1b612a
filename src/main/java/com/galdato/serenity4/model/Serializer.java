/*
 * Keeps one lazily created instance, shared through get, that turns objects into JSON text and
 * back with Gson.
 */
package com.galdato.serenity4.model;

import com.google.gson.Gson;

/**
 * Writes objects as JSON text and reads them back.
 */
public class Serializer {
	static Serializer instance;

	Gson gson = new Gson();

	public static Serializer get() {
		if (instance == null) {
			instance = new Serializer();
		}
		return instance;
	}

	public String serialize(Object object) {
		return gson.toJson(object);
	}

	/**
	 * Parses text into a new instance of the given class, the reverse of serialize.
	 */
	public <T> T unserialize(String text, Class<T> clas) {
		return gson.fromJson(text, clas);
	}
}
