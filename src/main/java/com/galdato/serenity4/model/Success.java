/*
 * Callback with no arguments, run when an operation succeeds.
 */
package com.galdato.serenity4.model;

public interface Success {
	void onSuccess();
}
