// Stand-in for the outside mapping SDK: creates area and line styles.
package com.zalberio.midev.style;

import java.awt.Color;

/**
 * The marker colour and size are accepted for compatibility; this stand-in draws point
 * marks with the area's fill colour and border.
 */
public final class StyleFactory {
    private StyleFactory() {
    }

    public static IAreaStyle createAreaStyle(Color fill, ILineStyle border, Color markerColor) {
        return createAreaStyle(fill, null, border, markerColor, null);
    }

    public static IAreaStyle createAreaStyle(Color fill, Double opacity, ILineStyle border, Color markerColor, Double markerSize) {
        double alpha = opacity == null ? 1.0 : Math.max(0.0, Math.min(1.0, opacity));
        ILineStyle line = border == null ? ILineStyle.NONE : border;
        return new IAreaStyle() {
            @Override
            public Color getFillColor() {
                return fill;
            }

            @Override
            public double getOpacity() {
                return alpha;
            }

            @Override
            public ILineStyle getBorder() {
                return line;
            }
        };
    }

    public static ILineStyle createLineStyle(Color color, double width) {
        return new ILineStyle() {
            @Override
            public Color getColor() {
                return color;
            }

            @Override
            public double getWidth() {
                return width;
            }
        };
    }
}
