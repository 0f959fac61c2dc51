/*
 * A layer of the configured layer tree as the capabilities describe it. A layer with a data file
 * is drawn from it; a layer without one groups the layers below it.
 */
package com.zalberio.midev.wms.config;

import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.util.Code;

import java.util.ArrayList;
import java.util.List;

public class WMSLayer {
    public static final SpatialInfo SPATIAL_INFO_WGS84 = new SpatialInfo(CoordSysConstants.longLatWGS84);

    private String m_name;
    private String m_title;
    private String m_abstract;
    private List<String> m_keywords = new ArrayList<>();
    private boolean m_queryable;
    private boolean m_opaque;
    private boolean m_noSubsets;
    private int m_fixedWidth;
    private int m_fixedHeight;
    private List<String> m_srs = new ArrayList<>();
    /** minx, miny, maxx, maxy in WGS84 degrees */
    private double[] m_bbox;
    private List<String> m_styles = new ArrayList<>();
    private List<WMSLayer> m_children = new ArrayList<>();
    private int m_defaultPixelSearchRadius;
    /** GeoJSON file, relative to the configuration file */
    private String m_data;
    private transient List<WMSStyle> m_wmsStyles = new ArrayList<>();

    public String getName() {
        return m_name;
    }

    public String getTitle() {
        return m_title;
    }

    public String getAbstract() {
        return m_abstract;
    }

    public List<String> getKeywordList() {
        return m_keywords;
    }

    public boolean isQueryable() {
        return m_queryable;
    }

    public boolean isOpaque() {
        return m_opaque;
    }

    public boolean hasNoSubsets() {
        return m_noSubsets;
    }

    public int getFixedWidth() {
        return m_fixedWidth;
    }

    public int getFixedHeight() {
        return m_fixedHeight;
    }

    /**
     * @return the layer's codes, or null when the configuration sets none
     */
    public List<Code> getSRSList() {
        if (m_srs == null) {
            return null;
        }
        List<Code> codes = new ArrayList<>();
        for (String srs : m_srs) {
            codes.add(new Code(srs));
        }
        return codes;
    }

    /**
     * @return the configured box, or null when the bounds come from the layer's data
     */
    public Envelope getLatLonBoundingBox() {
        return m_bbox == null ? null : new Envelope(m_bbox[0], m_bbox[1], m_bbox[2], m_bbox[3], SPATIAL_INFO_WGS84);
    }

    public List<WMSStyle> getStyles() {
        return m_wmsStyles;
    }

    public List<WMSLayer> getChildren() {
        return m_children;
    }

    public int getDefaultPixelSearchRadius() {
        return m_defaultPixelSearchRadius;
    }

    List<String> getStyleNames() {
        return m_styles;
    }

    String getData() {
        return m_data;
    }
}
