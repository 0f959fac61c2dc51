// Stand-in for the outside mapping SDK: an area style (fill colour, opacity and border).
package com.zalberio.midev.style;

import java.awt.Color;

public interface IAreaStyle extends IStyle {
    Color getFillColor();

    /** Fill opacity, 0 (transparent) to 1 (opaque). */
    double getOpacity();

    ILineStyle getBorder();
}
