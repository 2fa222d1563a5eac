/*
 * Keeps an HTTP status line plus header fields in insertion order; duplicate keys stay as separate
 * entries, and iteration walks them in the order they were added.
 */
package com.draravio.ad.adsdk.net.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HTTP 头：状态行和按顺序保存的头字段
 */
public class Header implements Iterable<HeaderEntry> {
    private String topLine;
    private final List<HeaderEntry> entries = new ArrayList<>();

    public void setTopLine(String topLine) {
        this.topLine = topLine;
    }

    public void add(String key, String value) {
        entries.add(new HeaderEntry(key, value));
    }

    /**
     * Counts only the fields, so a header with a top line but no entries still reads as empty.
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public Iterator<HeaderEntry> iterator() {
        return entries.iterator();
    }
}
