/*
 * Implemented by types that report an integer id.
 */
package com.galdato.serenity4.model;

public interface Identifiable {
	int getId();
}
