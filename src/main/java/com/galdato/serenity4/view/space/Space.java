package com.galdato.serenity4.view.space;

/**
 * An empty list row that adds vertical space.
 */
public class Space {
}
