/*
 * Holds a GetMap request: a map, one style entry for each of its layers, and the output MIME type.
 * Transparency, background colour and resolution start at defaults and can be changed afterwards.
 * The constructor keeps the style list lined up one-to-one with the map's layers, by position.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.wms.WMSRuntimeException;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates WMS GetMap request parameters.
 */
public class GetMapRequest {
    public static final boolean DEFAULT_TRANSPARENCY = false;
    public static final Color DEFAULT_BGCOLOR = Color.WHITE;

    private final WMSMap m_map;
    private final List<String> m_styleList;
    private final String m_mimeType;
    private boolean m_transparency = DEFAULT_TRANSPARENCY;
    private Color m_bgColor = DEFAULT_BGCOLOR;
    /**
     * Has no initializer, so it reads as 0 until setResolution is called.
     */
    private int m_resolution;

    public GetMapRequest(WMSMap map, List<String> styleList, String mimeType) {
        ArgumentValidator.assertNotNullReference("map", map);
        ArgumentValidator.assertNotNullReference("styleList", styleList);
        ArgumentValidator.assertNotEmptyString("mimeType", mimeType);

        // an empty style list means the default style for every layer
        if (styleList.isEmpty()) {
            // Arrays.asList over a fresh array gives a fixed-size list of null entries, one per
            // layer. For three layers that is [null, null, null], which then passes the size check
            // below.
            styleList = Arrays.asList(new String[map.getLayerList().size()]);
        }

        // A non-empty list must match the layer count exactly: three layers with two styles
        // throws. Style names themselves are not checked here.
        if (map.getLayerList().size() != styleList.size()) {
            throw new WMSRuntimeException("WMSEx_InvalidStyleList", null);
        }

        m_map = map;
        // A read-only view, matched to map layers by index.
        m_styleList = Collections.unmodifiableList(styleList);
        m_mimeType = mimeType;
    }

    /**
     * Get map definition.
     * @return map.
     */
    public WMSMap getMap() {
        return m_map;
    }

    /**
     * Get list of styles.
     * @return style list.
     */
    public List<String> getStyleList() {
        return m_styleList;
    }

    /**
     * Get requested MIME type.
     * @return mime type.
     */
    public String getMIMEType() {
        return m_mimeType;
    }

    /**
     * Get transparency flag.
     * <p>The default value is false.</p>
     * @return transparency flag.
     */
    public boolean getTransparency() {
        return m_transparency;
    }

    /**
     * Set transparency flag.
     * <p>The default value is false.</p>
     * @param transparency transparency flag.
     */
    public void setTransparency(boolean transparency) {
        m_transparency = transparency;
    }

    /**
     * Get background color.
     * <p>The default value is white.</p>
     * @return back ground color.
     */
    public Color getBGColor() {
        return m_bgColor;
    }

    /**
     * Set background color.
     * <p>The default value is white.</p>
     * @param bgColor background color.
     */
    public void setBGColor(Color bgColor) {
        // Null is rejected, so getBGColor never returns null.
        ArgumentValidator.assertNotNullReference("bgColor", bgColor);
        m_bgColor = bgColor;
    }

    /**
     * Set background color.
     * <p>The default value is white.</p>
     * @param bgColor background color.
     */
    public void setBGColor(String bgColor) {
        ArgumentValidator.assertNotNullReference("bgColor", bgColor);
        // Color.decode reads decimal, "0x" or "#" hex, and leading-zero octal. So "0xFF0000" and
        // "#FF0000" give red, while "FF0000" without a prefix throws NumberFormatException.
        m_bgColor = Color.decode(bgColor);
    }

    /**
     * Gets the resolution for the request.
     * <p>This is an extension to the OGC WMS standard.</p>
     * @return resolution in dpi.
     */
    public int getResolution() {
        return m_resolution;
    }

    /**
     * Sets the resolution for the request.
     * <p>This is an extension to the OGC WMS standard.</p>
     * @param resolution resolution in dpi.
     */
    public void setResolution(int resolution) {
        m_resolution = resolution;
    }
}
