package com.galdato.serenity4.view.list.separator;

/**
 * A list row drawn as a thin line.
 */
public class Separator {
}
