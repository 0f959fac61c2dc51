// Stand-in for the outside mapping SDK: a map holding its layers in drawing order.
package com.zalberio.midev.mapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Map implements IMap {
    private final ILayerList m_layers = new LayerList();

    @Override
    public ILayerList getLayers() {
        return m_layers;
    }

    private static final class LayerList implements ILayerList {
        private final List<ILayer> m_list = new ArrayList<>();

        @Override
        public void add(ILayer layer) {
            m_list.add(layer);
        }

        @Override
        public int size() {
            return m_list.size();
        }

        @Override
        public List<ILayer> toList() {
            return m_list;
        }

        @Override
        public Iterator<ILayer> iterator() {
            return m_list.iterator();
        }
    }
}
