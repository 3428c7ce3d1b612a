/*
 * An event with no fields; its class alone carries the signal.
 */
package com.galdato.serenity4.app.fragment;

public class FragmentTransactionEvent {
}
