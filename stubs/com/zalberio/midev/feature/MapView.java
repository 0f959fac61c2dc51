// Stand-in for the outside mapping SDK: a map extent shown on an image of a given pixel size.
package com.zalberio.midev.feature;

import com.zalberio.midev.geometry.AffineTransform;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.impl.Point;

public class MapView {
    private final Envelope m_view;
    private final int m_width;
    private final int m_height;
    private final DisplayOptions m_displayOptions = new DisplayOptions();

    public MapView(Envelope view, int width, int height) {
        m_view = view;
        m_width = width;
        m_height = height;
    }

    public Envelope getView() {
        return m_view;
    }

    public int getWidth() {
        return m_width;
    }

    public int getHeight() {
        return m_height;
    }

    public DisplayOptions getDisplayOptions() {
        return m_displayOptions;
    }

    /** Map to pixel transform, y axis pointing down. */
    public AffineTransform getTransform() {
        double sx = m_width / m_view.getWidth();
        double sy = m_height / m_view.getHeight();
        return new AffineTransform(sx, -sy, -m_view.getLLX() * sx, m_view.getURY() * sy);
    }

    public IPoint getCenter() {
        return new Point(m_view.getSpatialInfo(), m_view.getCenter());
    }
}
