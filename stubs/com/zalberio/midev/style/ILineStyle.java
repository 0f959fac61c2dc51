// Stand-in for the outside mapping SDK: a line style (colour and width in pixels).
package com.zalberio.midev.style;

import java.awt.Color;

public interface ILineStyle extends IStyle {
    /** No line: null colour, zero width. */
    ILineStyle NONE = new ILineStyle() {
        @Override
        public Color getColor() {
            return null;
        }

        @Override
        public double getWidth() {
            return 0;
        }
    };

    Color getColor();

    double getWidth();
}
