// Stand-in for the outside mapping SDK: the ordered layers of a map (drawn first to last).
package com.zalberio.midev.mapping;

import java.util.List;

public interface ILayerList extends Iterable<ILayer> {
    void add(ILayer layer);

    int size();

    /** The live list: changes to it change the map. */
    List<ILayer> toList();
}
