/*
 * A serializable value holding a key, a display label and an icon resource id, used as one option
 * in the choice dialog. The key is what selection matching compares, and an icon of 0 means no
 * icon. hashCode combines all three fields.
 */
package com.galdato.serenity4.app.dialog.choice;

import java.io.Serializable;
import java.util.Objects;

public class Choice implements Serializable
{
    String key;
    String label;
    int icon;

    public Choice(
        String key,
        String label,
        int icon
    ) {
        this.key = key;
        this.label = label;
        this.icon = icon;
    }

    public static Choice with(String key, String label)
    {
        // An icon of 0 makes hasIcon() return false, so the row hides its icon.
        return new Choice(key, label, 0);
    }

    public static Choice with(String key, String label, int icon)
    {
        return new Choice(key, label, icon);
    }

    public int getIcon()
    {
        return icon;
    }
    public String getKey()
    {
        return key;
    }
    public String getLabel()
    {
        return label;
    }

    public boolean hasIcon()
    {
        return icon != 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key, label, icon);
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
