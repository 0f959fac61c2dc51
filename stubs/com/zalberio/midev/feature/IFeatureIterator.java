// Stand-in for the outside mapping SDK: an iterator over features that must be disposed.
package com.zalberio.midev.feature;

import java.util.Iterator;

public interface IFeatureIterator extends Iterator<IFeature> {
    @Override
    boolean hasNext();

    @Override
    IFeature next();

    @Override
    void remove();

    void dispose();

    boolean isDisposed();

    /** True if the returned feature objects are reused between calls to next(). */
    boolean isTransient();
}
