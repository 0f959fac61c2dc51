/*
 * Wraps a feature iterator so that at most maxFeatures features are returned, passing every other
 * call to the wrapped iterator. The limit is checked in hasNext, and next calls hasNext first, so
 * the source is never advanced past the limit.
 */
package com.zalberio.midev.wms.util;

import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.feature.IFeatureIterator;

import java.util.NoSuchElementException;

public final class TruncatedFeatureIterator implements IFeatureIterator
{
    private final IFeatureIterator m_iterator;
    private final int m_maxFeatures;
    private int m_count;

    public TruncatedFeatureIterator (IFeatureIterator iterator, int maxFeatures)
    {
        m_count = 0;
        m_iterator = iterator;
        m_maxFeatures = maxFeatures;
    }

    @Override
    public boolean hasNext()
    {
        // With a limit of 3, hasNext turns false once three features have been returned. A limit
        // of 0 returns nothing, and a negative limit is never matched, so only the source ends the
        // iteration.
        return ((m_count != m_maxFeatures) && (m_iterator.hasNext()));
    }

    @Override
    public IFeature next()
    {
        if (!hasNext())
            throw new NoSuchElementException();

        m_count++;
        return m_iterator.next();
    }

    @Override
    public void remove()
    {
        m_iterator.remove();
    }

    @Override
    public void dispose()
    {
        m_iterator.dispose();
    }

    @Override
    public boolean isDisposed()
    {
        return m_iterator.isDisposed();
    }

    @Override
    public boolean isTransient()
    {
        return m_iterator.isTransient();
    }
}
