/*
 * Pairs a Choice with whether it is the selected one, as the row model bound by
 * ChoiceCellViewHolder; hashCode covers both fields, so toggling the selection changes the hash.
 */
package com.galdato.serenity4.app.dialog.choice;

import java.util.Objects;

public class ChoiceCell
{
    Choice choice;
    boolean isSelected;

    public ChoiceCell(
        Choice choice,
        boolean isSelected
    ) {
        this.choice = choice;
        this.isSelected = isSelected;
    }

    public Choice getChoice()
    {
        return choice;
    }
    public boolean isSelected()
    {
        return isSelected;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(choice, isSelected);
    }

    public void setChoice(Choice choice)
    {
        this.choice = choice;
    }
    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }
}
