package com.allanix.main.settings.legal;

import java.util.Objects;

/**
 * Moshi model for one legal text. The type's name is the API parameter and part of the cache key.
 */
public class Legal {

    public enum Type {
        IMPRINT,
        TERMS,
        PRIVACY
    }

    String title;
    String text;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, text);
    }
}
