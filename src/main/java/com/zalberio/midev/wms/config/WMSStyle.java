/*
 * A named style of the configuration: what the capabilities list of it, and the colours that it
 * draws with.
 */
package com.zalberio.midev.wms.config;

public class WMSStyle {
    private String m_name;
    private String m_title;
    private String m_abstract;
    private String m_fill;
    private String m_stroke;
    private double m_strokeWidth = 1;

    public String getName() {
        return m_name;
    }

    public String getTitle() {
        return m_title;
    }

    public String getAbstract() {
        return m_abstract;
    }

    String getFill() {
        return m_fill;
    }

    String getStroke() {
        return m_stroke;
    }

    double getStrokeWidth() {
        return m_strokeWidth;
    }
}
