package com.galdato.serenity4.view.info;

import java.util.Objects;

/**
 * A list row showing a title with its value.
 */
public class Info {

    String title;
    String value;

    public static Info with(String title, String value) {
        Info info = new Info();
        info.title = title;
        info.value = value;
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // List diffs compare rows by hash, so equal rows keep their cells.
        return Objects.hash(title, value);
    }

}
