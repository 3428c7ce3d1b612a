package com.allanix.main.plus.feature;

/**
 * One entry of the plus package screen: an icon, a name and a description. Also used for the
 * question and answer list.
 */
public class PlusFeature {

    int icon;
    String name;
    String description;
    boolean available;

    public static PlusFeature with(int icon, String name, String description) {
        return with(icon, name, description, true);
    }

    public static PlusFeature with(int icon, String name, String description, boolean available) {
        PlusFeature feature = new PlusFeature();
        feature.icon = icon;
        feature.name = name;
        feature.description = description;
        feature.available = available;
        return feature;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isValid() {
        return icon != 0 && name != null && description != null;
    }
}
