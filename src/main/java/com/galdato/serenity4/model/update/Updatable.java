/*
 * Something that can be told to update, given the loader flags for that update.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

public interface Updatable {
    void update(EnumSet<Loader.Flag> flags);
}
