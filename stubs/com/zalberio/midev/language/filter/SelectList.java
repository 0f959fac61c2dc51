// Stand-in for the outside mapping SDK: the ordered list of column names a search returns.
package com.zalberio.midev.language.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectList implements Iterable<String> {
    private final List<String> m_names = new ArrayList<>();

    public SelectList() {
    }

    public void add(String name) {
        if (!m_names.contains(name)) {
            m_names.add(name);
        }
    }

    public boolean contains(String name) {
        return m_names.contains(name);
    }

    @Override
    public Iterator<String> iterator() {
        return m_names.iterator();
    }
}
