/*
 * A plain list of Action entries that adds nothing to ArrayList.
 */
package com.galdato.serenity4.view.actionbar;

import java.util.ArrayList;

public class ActionList extends ArrayList<Action> {
}
