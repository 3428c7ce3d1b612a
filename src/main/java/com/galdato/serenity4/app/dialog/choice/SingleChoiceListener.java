/*
 * Receives the Choice picked from a single-choice list.
 */
package com.galdato.serenity4.app.dialog.choice;

public interface SingleChoiceListener
{
    void onSelected(Choice choice);
}
