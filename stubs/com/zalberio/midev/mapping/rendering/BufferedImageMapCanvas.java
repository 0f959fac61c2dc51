// Stand-in for the outside mapping SDK: an ARGB image of a map view's size to draw the map on.
package com.zalberio.midev.mapping.rendering;

import com.zalberio.midev.feature.MapView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class BufferedImageMapCanvas {
    private final MapView m_mapView;
    private final BufferedImage m_image;
    private final Graphics2D m_graphics;

    public BufferedImageMapCanvas(MapView view) {
        m_mapView = view;
        m_image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
        m_graphics = m_image.createGraphics();
    }

    public BufferedImage getBufferedImage() {
        return m_image;
    }

    public MapView getMapView() {
        return m_mapView;
    }

    /** The one graphics context of the image, released by dispose(). */
    public Graphics2D getGraphics() {
        return m_graphics;
    }

    public void dispose() {
        m_graphics.dispose();
    }
}
