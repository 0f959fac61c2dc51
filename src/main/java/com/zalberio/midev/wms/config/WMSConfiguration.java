/*
 * The service configuration read from a JSON file: service metadata, supported formats, named
 * styles and the layer tree. Each layer with a data file becomes a feature layer drawn from that
 * GeoJSON file, which is found relative to the configuration file.
 */
package com.zalberio.midev.wms.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.zalberio.midev.data.GeoJsonTable;
import com.zalberio.midev.mapping.FeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.service.wms.configuration.ContactInformation;
import com.zalberio.midev.style.IStyle;
import com.zalberio.midev.style.StyleFactory;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WMSConfiguration implements IWMSConfiguration {
    private static final String CLASSPATH_PREFIX = "classpath:";

    /**
     * These fields are filled from JSON keys named without the m_ prefix. For example,
     * "supportedMIMETypes" sets m_supportedMIMETypes, and keys absent from the file keep the
     * initial values.
     */
    private String m_title;
    private String m_abstract;
    private List<String> m_keywords = new ArrayList<>();
    private String m_onlineResource;
    private ContactInformation m_contactInformation;
    private String m_fees;
    private String m_accessConstraints;
    private List<String> m_supportedMIMETypes = new ArrayList<>();
    private boolean m_getFeatureInfoDisabled;
    private boolean m_returnGetFeatureInfoGeometry;
    private List<WMSStyle> m_styles = new ArrayList<>();
    private WMSLayer m_rootLayer;

    /**
     * The transient fields are never read from the JSON. The constructor derives them after
     * reading, and the shown code does not change them afterwards.
     */
    private final transient String m_location;
    /**
     * Insertion order follows addLayer, which registers children before their parent. A root R
     * with children A and B is stored as A, B, R.
     */
    private final transient Map<String, WMSLayer> m_wmsLayers = new LinkedHashMap<>();
    /**
     * For each named layer, this holds its own feature layer (if any) followed by those of all
     * layers below it, in tree order.
     */
    private final transient Map<String, List<ILayer>> m_layers = new HashMap<>();
    private final transient Map<String, IStyle> m_drawStyles = new HashMap<>();

    /**
     * @param location a file path, or classpath:NAME for a resource
     */
    public WMSConfiguration(String location) throws IOException {
        // A classpath name is looked up from the classpath root, and getResource yields null when
        // it is absent. A file path always forms a URL, so a missing file only fails when it is
        // read.
        URL url = location.startsWith(CLASSPATH_PREFIX)
                ? WMSConfiguration.class.getResource("/" + location.substring(CLASSPATH_PREFIX.length()))
                : new File(location).toURI().toURL();
        if (url == null) {
            throw new IOException("No configuration at " + location);
        }
        m_location = url.toString();
        // Only fields are bound, so the getters (some package-private) neither add nor rename
        // properties.
        ObjectMapper mapper = new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .setPropertyNamingStrategy(new PropertyNamingStrategies.NamingBase() {
                    @Override
                    public String translate(String name) {
                        return name.startsWith("m_") ? name.substring(2) : name;
                    }
                });
        // Fills this instance in place. Nested styles and layers are created fresh, keeping their
        // own field initial values for absent keys.
        mapper.readerForUpdating(this).readValue(url);

        // Styles must be indexed before the tree is walked, because addLayer looks names up in
        // both styles and m_drawStyles. The stroke colour serves both the line and the area's
        // outline.
        Map<String, WMSStyle> styles = new HashMap<>();
        for (WMSStyle style : m_styles) {
            styles.put(style.getName(), style);
            m_drawStyles.put(style.getName(), StyleFactory.createAreaStyle(Color.decode(style.getFill()),
                    StyleFactory.createLineStyle(Color.decode(style.getStroke()), style.getStrokeWidth()), Color.decode(style.getStroke())));
        }
        addLayer(m_rootLayer, url, styles);
    }

    /**
     * Registers the layer and those below it, and returns the map layers drawn for it.
     */
    private List<ILayer> addLayer(WMSLayer wmsLayer, URL base, Map<String, WMSStyle> styles) throws IOException {
        // Attaches the WMSStyle objects in the order the layer lists their names.
        for (String styleName : wmsLayer.getStyleNames()) {
            wmsLayer.getStyles().add(styles.get(styleName));
        }
        List<ILayer> layers = new ArrayList<>();
        if (wmsLayer.getData() != null) {
            // Only the first named style draws the layer. A layer with styles ["red","blue"] is
            // drawn with red, and one with no styles gets a null style.
            IStyle style = wmsLayer.getStyleNames().isEmpty() ? null : m_drawStyles.get(wmsLayer.getStyleNames().get(0));
            // The data path resolves against the configuration URL. For example, base
            // file:/srv/wms/config.json with data "roads.geojson" gives
            // file:/srv/wms/roads.geojson.
            layers.add(new FeatureLayer(wmsLayer.getName(), wmsLayer.getTitle(),
                    new GeoJsonTable(wmsLayer.getName(), new URL(base, wmsLayer.getData())), style));
        }
        for (WMSLayer child : wmsLayer.getChildren()) {
            layers.addAll(addLayer(child, base, styles));
        }
        // Unnamed group layers are not registered, but their features still reach the lists of
        // named ancestors through the returned list.
        if (wmsLayer.getName() != null) {
            m_wmsLayers.put(wmsLayer.getName(), wmsLayer);
            m_layers.put(wmsLayer.getName(), layers);
        }
        return layers;
    }

    /**
     * @return the URL of the configuration file
     */
    public String getLocation() {
        return m_location;
    }

    @Override
    public String getTitle() {
        return m_title;
    }

    @Override
    public String getAbstract() {
        return m_abstract;
    }

    @Override
    public List<String> getKeywordList() {
        return m_keywords;
    }

    @Override
    public String getOnlineResource() {
        return m_onlineResource;
    }

    @Override
    public ContactInformation getContactInformation() {
        return m_contactInformation;
    }

    @Override
    public String getFees() {
        return m_fees;
    }

    @Override
    public String getAccessConstraints() {
        return m_accessConstraints;
    }

    @Override
    public List<String> getSupportedMIMETypes() {
        return m_supportedMIMETypes;
    }

    @Override
    public boolean isGetFeatureInfoDisabled() {
        return m_getFeatureInfoDisabled;
    }

    @Override
    public boolean returnGetFeatureInfoGeometry() {
        return m_returnGetFeatureInfoGeometry;
    }

    @Override
    public WMSLayer getRootLayer() {
        return m_rootLayer;
    }

    @Override
    public Map<String, WMSLayer> getWMSLayers() {
        return m_wmsLayers;
    }

    @Override
    public List<ILayer> getLayer(String name) {
        // new layers on the same tables, so that a request's style stays with that request
        List<ILayer> layers = new ArrayList<>();
        // An unknown name gives an empty list. The cast holds because addLayer creates only
        // FeatureLayer instances.
        for (ILayer layer : m_layers.getOrDefault(name, Collections.emptyList())) {
            FeatureLayer featureLayer = (FeatureLayer) layer;
            // The copy shares the table object and starts with the configured default style.
            layers.add(new FeatureLayer(featureLayer.getLayerId(), featureLayer.getDescription(), featureLayer.getTable(), featureLayer.getStyle()));
        }
        return layers;
    }

    @Override
    public IStyle getStyle(String name) {
        return m_drawStyles.get(name);
    }
}
