// Stand-in for the outside mapping SDK: draws a map's feature layers onto a canvas with Java2D.
package com.zalberio.midev.mapping.rendering;

import com.zalberio.midev.data.ICursor;
import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.geometry.AffineTransform;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.IMap;
import com.zalberio.midev.mapping.thematics.IFeatureStyleModifier;
import com.zalberio.midev.style.IAreaStyle;
import com.zalberio.midev.style.ILineStyle;
import com.zalberio.midev.style.IStyle;
import com.zalberio.midev.style.StyleFactory;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.List;

/**
 * Sizes (line widths, the 8 pixel point mark) are for 96 dpi and scaled to the view's map
 * resolution. Features of a layer without any style are drawn grey.
 */
public class Renderer {
    private static final IAreaStyle DEFAULT_STYLE =
            StyleFactory.createAreaStyle(Color.LIGHT_GRAY, StyleFactory.createLineStyle(Color.DARK_GRAY, 1), null);
    private static final double MARK_SIZE = 8;

    private final IMap m_map;

    public Renderer(IMap map) {
        m_map = map;
    }

    public void render(BufferedImageMapCanvas canvas) {
        MapView view = canvas.getMapView();
        Graphics2D g = canvas.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double scale = view.getDisplayOptions().getMapResolution() / 96.0;

        IAreaStyle background = view.getDisplayOptions().getBackgroundStyle();
        if (background != null && background.getFillColor() != null) {
            // Src composite: a transparent background replaces the pixels instead of blending
            g.setComposite(AlphaComposite.Src);
            g.setColor(withOpacity(background.getFillColor(), background.getOpacity()));
            g.fillRect(0, 0, view.getWidth(), view.getHeight());
            g.setComposite(AlphaComposite.SrcOver);
        }

        SpatialInfo viewInfo = new SpatialInfo(view.getView().getSpatialInfo().getCoordSys());
        AffineTransform transform = view.getTransform();
        // the first layer of the list is the topmost, so it is drawn last
        List<ILayer> layers = m_map.getLayers().toList();
        for (int i = layers.size() - 1; i >= 0; i--) {
            ILayer layer = layers.get(i);
            if (layer instanceof IFeatureLayer) {
                drawLayer(g, (IFeatureLayer) layer, viewInfo, transform, scale);
            }
        }
    }

    private static void drawLayer(Graphics2D g, IFeatureLayer layer, SpatialInfo viewInfo, AffineTransform transform,
                                  double scale) {
        IFeatureStyleModifier modifier = null;
        for (IFeatureStyleModifier m : layer.getFeatureStyleModifierList()) {
            modifier = m;
        }
        ICursor cursor = layer.getTable().cursor();
        try {
            while (cursor.hasNext()) {
                IFeature feature = cursor.next();
                IGeometry geometry = (IGeometry) feature.getAttribute(layer.getGeometryColumn());
                if (geometry == null) {
                    continue;
                }
                IGeometry projected = geometry.getCopy(viewInfo);
                IStyle style = modifier != null ? modifier.getStyle(feature) : layer.getStyle();
                drawGeometry(g, projected, style == null ? DEFAULT_STYLE : style, transform, scale);
            }
        } finally {
            cursor.dispose();
        }
    }

    private static void drawGeometry(Graphics2D g, IGeometry geometry, IStyle style, AffineTransform transform,
                                     double scale) {
        List<DirectPosition> positions = geometry.getPositions();
        Shape shape;
        if (geometry.getType() == GeometryType.POINT) {
            DirectPosition p = transform.transform(positions.get(0), new DirectPosition(0, 0));
            double size = MARK_SIZE * scale;
            shape = new Ellipse2D.Double(p.getX() - size / 2, p.getY() - size / 2, size, size);
        } else {
            Path2D.Double path = new Path2D.Double();
            DirectPosition p = new DirectPosition(0, 0);
            for (int i = 0; i < positions.size(); i++) {
                transform.transform(positions.get(i), p);
                if (i == 0) {
                    path.moveTo(p.getX(), p.getY());
                } else {
                    path.lineTo(p.getX(), p.getY());
                }
            }
            path.closePath();
            shape = path;
        }

        ILineStyle border = style instanceof ILineStyle ? (ILineStyle) style : null;
        if (style instanceof IAreaStyle) {
            IAreaStyle area = (IAreaStyle) style;
            if (area.getFillColor() != null) {
                g.setColor(withOpacity(area.getFillColor(), area.getOpacity()));
                g.fill(shape);
            }
            border = area.getBorder();
        }
        if (border != null && border.getColor() != null && border.getWidth() > 0) {
            g.setColor(border.getColor());
            g.setStroke(new BasicStroke((float) (border.getWidth() * scale)));
            g.draw(shape);
        }
    }

    private static Color withOpacity(Color c, double opacity) {
        int alpha = (int) Math.round(c.getAlpha() * Math.max(0, Math.min(1, opacity)));
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }
}
