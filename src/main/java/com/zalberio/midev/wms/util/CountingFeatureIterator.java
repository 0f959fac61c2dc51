/*
 * Wraps a feature iterator and passes every call through unchanged, while counting how many times
 * next has been called. A caller can then ask afterwards how many features were consumed.
 */
package com.zalberio.midev.wms.util;

import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.feature.IFeatureIterator;

public final class CountingFeatureIterator implements IFeatureIterator
{
    private final IFeatureIterator m_iterator;
    private int m_count;

    public CountingFeatureIterator (IFeatureIterator iterator)
    {
        m_count = 0;
        m_iterator = iterator;
    }

    public int getCount()
    {
        return m_count;
    }

    @Override
    public boolean hasNext()
    {
        return m_iterator.hasNext();
    }

    @Override
    public IFeature next()
    {
        // The count goes up before delegating, so a next call that throws is still counted.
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
