// Stand-in for the outside mapping SDK: a map layer with an id and a description.
package com.zalberio.midev.mapping;

public interface ILayer {
    String getLayerId();

    String getDescription();
}
