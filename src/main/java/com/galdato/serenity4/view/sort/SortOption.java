package com.galdato.serenity4.view.sort;

import com.galdato.serenity4.app.dialog.choice.Choice;

/**
 * A sort order offered by SortView: its key, label and icon.
 */
public class SortOption extends Choice
{
    public SortOption(String key, String label, int icon)
    {
        super(key, label, icon);
    }
}
