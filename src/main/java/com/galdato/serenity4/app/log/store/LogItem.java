/*
 * One LogStore entry: an id, a time in seconds since the epoch, a log priority, a tag and a
 * message, all set once in the constructor.
 */
package com.galdato.serenity4.app.log.store;

public class LogItem {

    Long id;
    long time;
    int priority;
    String tag;
    String message;

    public LogItem(long id, long time, int priority, String tag, String message) {
        this.id = id;
        this.time = time;
        this.priority = priority;
        this.tag = tag;
        this.message = message;
    }

    public Long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
