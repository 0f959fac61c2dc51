/*
 * What the WMS processors read of the service configuration: service metadata for the
 * capabilities, the layer tree and the map layers and styles behind its names.
 */
package com.zalberio.midev.wms.config;

import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.service.wms.configuration.ContactInformation;
import com.zalberio.midev.style.IStyle;

import java.util.List;
import java.util.Map;

public interface IWMSConfiguration {

    String getTitle();

    String getAbstract();

    List<String> getKeywordList();

    String getOnlineResource();

    ContactInformation getContactInformation();

    String getFees();

    String getAccessConstraints();

    /**
     * @return the image MIME types GetMap serves, in lower case
     */
    List<String> getSupportedMIMETypes();

    boolean isGetFeatureInfoDisabled();

    boolean returnGetFeatureInfoGeometry();

    WMSLayer getRootLayer();

    /**
     * @return every named layer of the tree by its name
     */
    Map<String, WMSLayer> getWMSLayers();

    /**
     * @return the map layers drawn for a layer name: its own, or those of all layers below it; empty
     * for an unknown name
     */
    List<ILayer> getLayer(String name);

    /**
     * @return the style of that name, or null
     */
    IStyle getStyle(String name);
}
