package com.galdato.serenity4.app.log.store;

import android.util.Log;

import com.galdato.serenity4.event.EventSystem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The in-app log shown by LogListFragment. It keeps the newest entries up to its limit and posts
 * LogChangedEvent on the any bus after each change; it may be written from any thread. Entry
 * times are seconds since the epoch, as LogItemViewHolder reads them through TimeParser.
 */
public class LogStore {

    public static final int DEFAULT_LIMIT = 500;

    static LogStore instance;

    LinkedList<LogItem> logItemList = new LinkedList<>();
    int limit = DEFAULT_LIMIT;
    long nextId;

    public static synchronized LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    public static void d(String tag, String message) {
        getInstance().add(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        getInstance().add(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        getInstance().add(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        getInstance().add(Log.ERROR, tag, message);
    }

    public void add(int priority, String tag, String message) {
        synchronized (this) {
            logItemList.add(new LogItem(nextId++, System.currentTimeMillis() / 1000L, priority, tag, message));
            trim();
        }
        notifyChanged();
    }

    public void clear() {
        synchronized (this) {
            logItemList.clear();
        }
        notifyChanged();
    }

    public synchronized int getLimit() {
        return limit;
    }

    public synchronized List<LogItem> getLogItemList() {
        return new ArrayList<>(logItemList);
    }

    protected void notifyChanged() {
        EventSystem.getAnyBus().post(new LogChangedEvent());
    }

    public void setLimit(int limit) {
        synchronized (this) {
            this.limit = limit;
            trim();
        }
        notifyChanged();
    }

    public synchronized int size() {
        return logItemList.size();
    }

    protected void trim() {
        while (logItemList.size() > Math.max(limit, 0)) {
            logItemList.removeFirst();
        }
    }
}
