/*
 * Stand-in for the Dito SDK's CustomData (no registry serves the SDK): an ordered list of
 * key/value pairs attached to an Identify or an Event. Each entry keeps its value in a field of
 * its own type, so Gson (DitoStorage queues events as JSON) brings ints back as ints.
 */
package br.com.jaldenia.ditosdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomData {

    private static class Entry {
        String key;
        String text;
        Double number;
        Integer integer;

        Object value() {
            if (integer != null) return integer;
            if (number != null) return number;
            return text;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void add(String key, String value) {
        Entry entry = new Entry();
        entry.key = key;
        entry.text = value;
        entries.add(entry);
    }

    public void add(String key, double value) {
        Entry entry = new Entry();
        entry.key = key;
        entry.number = value;
        entries.add(entry);
    }

    public void add(String key, int value) {
        Entry entry = new Entry();
        entry.key = key;
        entry.integer = value;
        entries.add(entry);
    }

    /** What was added, in order; a key added twice keeps its last value. For tests. */
    public Map<String, Object> asMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (entries != null) {
            for (Entry entry : entries) {
                map.put(entry.key, entry.value());
            }
        }
        return Collections.unmodifiableMap(map);
    }

    @Override
    public String toString() {
        return asMap().toString();
    }
}
