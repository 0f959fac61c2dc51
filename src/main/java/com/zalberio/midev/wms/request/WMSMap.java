/*
 * Describes the map that a request draws or queries: named layers, geographic extents and output
 * size in pixels. Every value is checked once in the constructor and is then only read.
 * GetMapRequest and GetFeatureInfoRequest both check their own inputs against this map's layer
 * list, and GetFeatureInfoRequest also checks its point against the width and height.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;

import java.util.Collections;
import java.util.List;

/**
 * Defines a map with a set of layers, extents and output size.
 */
public final class WMSMap {
    private final List<String> m_layerList;
    private final Envelope m_bounds;
    private final int m_width;
    private final int m_height;

    /**
     * Constructor.
     * @param layerList layer list
     * @param bounds map extents
     * @param width output width in pixels
     * @param height output height in pixels
     */
    public WMSMap(List<String> layerList, Envelope bounds, int width, int height) {
        ArgumentValidator.assertNotEmpty("layerList", layerList);
        ArgumentValidator.assertNotNullReference("bounds", bounds);

        // Both sizes must be positive. A size of 256 by 0, or any negative value, throws
        // InvalidDimensionValue with both numbers.
        if (width <= 0 || height <= 0) {
            throw new WMSRuntimeException("WMSEx_InvalidWidthOrHeight",
                    WMSErrorCode.InvalidDimensionValue, width, height);
        }

        // A read-only view over the caller's list. Its order is the order that GetMapRequest pairs
        // with styles.
        m_layerList = Collections.unmodifiableList(layerList);
        m_bounds = bounds;
        m_width = width;
        m_height = height;
    }

    /**
     * Gets layer list.
     * @return layer list
     */
    public List<String> getLayerList() {
        return m_layerList;
    }

    /**
     * Gets map extents.
     * @return map extents
     */
    public Envelope getBounds() {
        return m_bounds;
    }

    /**
     * Gets map output width in pixels.
     * @return output width in pixels.
     */
    public int getWidth() {
        return m_width;
    }

    /**
     * Gets map output height in pixels.
     * @return output height in pixels.
     */
    public int getHeight() {
        return m_height;
    }
}
