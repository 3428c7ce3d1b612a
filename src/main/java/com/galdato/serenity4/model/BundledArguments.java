/*
 * Implemented by types that set themselves up from an arguments Bundle.
 */
package com.galdato.serenity4.model;

import android.os.Bundle;

public interface BundledArguments {
	void createWithArguments(Bundle arguments);
}
