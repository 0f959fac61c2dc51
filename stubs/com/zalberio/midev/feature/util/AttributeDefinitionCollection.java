// Stand-in for the outside mapping SDK: an ordered collection of attribute definitions.
package com.zalberio.midev.feature.util;

import com.zalberio.midev.feature.IAttributeDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AttributeDefinitionCollection implements Iterable<IAttributeDefinition> {
    private final List<IAttributeDefinition> m_defs;

    public AttributeDefinitionCollection(List<IAttributeDefinition> defs) {
        m_defs = Collections.unmodifiableList(new ArrayList<>(defs));
    }

    /** Returns the definition with this name, or null. */
    public IAttributeDefinition get(String name) {
        for (IAttributeDefinition def : m_defs) {
            if (def.getName().equals(name)) {
                return def;
            }
        }
        return null;
    }

    public int size() {
        return m_defs.size();
    }

    public List<IAttributeDefinition> toList() {
        return m_defs;
    }

    @Override
    public Iterator<IAttributeDefinition> iterator() {
        return m_defs.iterator();
    }
}
