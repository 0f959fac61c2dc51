/*
 * Holds and checks a GetFeatureInfo query: a map, the subset of its layers to query, and a pixel
 * position within the map image. The constructor rejects a point outside the map's width and
 * height, and it rejects any queried layer that is not one of the map's layers. The MIME type,
 * feature count and search radius start at defaults and can be changed through setters afterwards.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates WMS GetFeatureInfo request parameters.
 */
public class GetFeatureInfoRequest {
    /**
     * Also the first entry returned by formats(), and one of the three values setMIMEType accepts.
     */
    private static final String DEFAULT_MIME_TYPE = "text/xml";

    private final WMSMap m_map;
    private final List<String> m_layerList;
    private final DirectPosition m_queryPoint;
    private String m_mimeType = DEFAULT_MIME_TYPE;
    private int m_featureCount = 1;
    private int m_pixelSearchRadius = 0;

    public GetFeatureInfoRequest(WMSMap map, List<String> layerList, DirectPosition queryPoint) {
        ArgumentValidator.assertNotNullReference("map", map);
        ArgumentValidator.assertNotEmpty("layerList", layerList);
        ArgumentValidator.assertNotNullReference("queryPoint", queryPoint);

        // Pixels run from 0 to one less than the width and height. For a map 256 pixels wide, x = 0
        // and x = 255 pass, while x = -1 and x = 256 throw InvalidPoint.
        if (queryPoint.getX() < 0 || queryPoint.getX() >= map.getWidth() ||
                queryPoint.getY() < 0 || queryPoint.getY() >= map.getHeight()) {
            throw new WMSRuntimeException("WMSEx_InvalidQueryPoint",
                    WMSErrorCode.InvalidPoint, queryPoint.getX(), queryPoint.getY());
        }

        // containsAll does the real membership check, and the size test adds a limit on
        // duplicates. With map layers [a, b], the list [a, a] passes (size 2 ≤ 2), but [a, a, a]
        // throws even though every entry is a map layer.
        if (layerList.size() > map.getLayerList().size() || !map.getLayerList().containsAll(layerList)) {
            throw new WMSRuntimeException("WMSEx_InvalidGetFeatureInfoLayers", WMSErrorCode.LayerNotDefined);
        }

        m_map = map;
        // A read-only view over the caller's list, so later changes to that list still show
        // through this getter.
        m_layerList = Collections.unmodifiableList(layerList);
        m_queryPoint = queryPoint;
    }

    /**
     * Get map definition.
     * @return map
     */
    public WMSMap getMap() {
        return m_map;
    }

    /**
     * Get list layers to be queried.
     * @return layer list
     */
    public List<String> getLayerList() {
        return m_layerList;
    }

    /**
     * Get query point.
     * @return query point
     */
    public DirectPosition getQueryPoint() {
        return m_queryPoint;
    }

    /**
     * Get MIME type response format.
     * <p>This default is text/xml if not specified</p>
     * @return MIME type
     */
    public String getMIMEType() {
        return m_mimeType;
    }

    /**
     * Set MIME type response format.
     * <p>This default is text/xml if not specified</p>
     * @param mimeType MIME type
     */
    public void setMIMEType(String mimeType) {
        // The accepted values are exactly the three that formats() lists; any other non-null
        // string throws InvalidFormat and leaves the current type unchanged.
        if (mimeType != null && !mimeType.equals(DEFAULT_MIME_TYPE) && !mimeType.equals("application/vnd.ogc.gml") &&
            !mimeType.equals("application/json")) {
            throw new WMSRuntimeException("WMSEx_InvalidMIMEType",
                    WMSErrorCode.InvalidFormat, mimeType);
        }
        m_mimeType = mimeType;
    }

    /**
     * get available response formats for this request.
     * @return list of response formats.
     */
    public static List<String> formats() {
        // Builds a new fixed-size list on each call, so callers cannot add to or remove from the
        // accepted set through it.
        return Arrays.asList(DEFAULT_MIME_TYPE, "application/vnd.ogc.gml", "application/json");
    }

    /**
     * Get maximum number of features to be returned per layer.
     * <p>The default value is 1</p>
     * @return max feature count
     */
    public int getFeatureCount() {
        return m_featureCount;
    }

    /**
     * Set maximum number of features to be returned per layer.
     * <p>The default value is 1</p>
     * @param featureCount max feature count
     */
    public void setFeatureCount(int featureCount) {
        ArgumentValidator.assertNotOutOfRangeStrictMinimum("featureCount", featureCount, 0.0);
        m_featureCount = featureCount;
    }

    /**
     * Get pixel search size.
     * <p>This is an extension to the WMS OGC standard.</p>
     * <p>The default is 0.</p>
     * @return pixel search size
     */
    public int getPixelSearchRadius() {
        return m_pixelSearchRadius;
    }

    /**
     * Set pixel search size.
     * <p>This is an extension to the WMS OGC standard.</p>
     * <p>The default is 0.</p>
     * @param pixelSearchRadius pixel search size
     */
    public void setPixelSearchRadius(int pixelSearchRadius) {
        // Stored as given; unlike setFeatureCount, this setter makes no range check.
        m_pixelSearchRadius = pixelSearchRadius;
    }
}
