// Stand-in for the outside mapping SDK: a map, a list of layers.
package com.zalberio.midev.mapping;

public interface IMap {
    ILayerList getLayers();
}
