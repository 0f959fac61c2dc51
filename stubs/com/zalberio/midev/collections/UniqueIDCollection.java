// Stand-in for the outside mapping SDK: an insertion-ordered collection of items keyed by a unique id.
package com.zalberio.midev.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zalberio.midev.util.ArgumentValidator;

public class UniqueIDCollection<T> implements Iterable<T> {

    private final Map<String, T> m_items = new LinkedHashMap<>();

    public UniqueIDCollection() {
    }

    /** Adds the item, replacing an item with the same id. */
    public void add(String id, T item) {
        ArgumentValidator.assertNotNullReference("id", id);
        m_items.put(id, item);
    }

    public T get(String id) {
        return m_items.get(id);
    }

    public void clear() {
        m_items.clear();
    }

    public int size() {
        return m_items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return m_items.values().iterator();
    }
}
