/*
 * Empty event that LogStore posts on the any bus after each change.
 */
package com.galdato.serenity4.app.log.store;

public class LogChangedEvent {
}
