/*
 * Builds a WMS 1.3.0 capabilities document from the configuration and writes it as XML to a
 * stream. process fills a Service section from the configured title, keywords, online resource and
 * contact details. It then fills a Capability section with the GetCapabilities, optional
 * GetFeatureInfo and GetMap operations, the exception formats, and a layer tree built by the
 * recursive convertToCapabilitiesLayer. Each layer gets a CRS:84 bounding box, a geographic
 * bounding box and one bounding box per other configured code, with axes swapped for EPSG codes in
 * the lat/long list. A JAXB marshaller built in the constructor serializes the finished tree.
 */
package com.zalberio.midev.wms.v1_3_0.processor;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.coordsys.factory.CoordSysFactory;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.geometry.impl.GeometryFactory;
import com.zalberio.midev.geometry.operations.GeometryOperations;
import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.service.wms.configuration.ContactAddress;
import com.zalberio.midev.service.wms.configuration.ContactInformation;
import com.zalberio.midev.service.wms.configuration.ContactPersonPrimary;
import com.zalberio.midev.unit.LinearUnit;
import com.zalberio.midev.unit.Offset;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.util.Code;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.WMSVersion;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.config.WMSLayer;
import com.zalberio.midev.wms.config.WMSStyle;
import com.zalberio.midev.wms.processor.IGetCapabilitiesProcessor;
import com.zalberio.midev.wms.request.GetFeatureInfoRequest;
import com.zalberio.midev.wms.request.WMSExceptionType;
import com.zalberio.midev.wms.util.WMSUtils;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.BoundingBox;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Capability;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.DCPType;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.EXGeographicBoundingBox;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Get;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.HTTP;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Keyword;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.KeywordList;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Layer;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.OnlineResource;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.OperationType;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Request;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Service;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Style;
import com.zalberio.midev.wms.v1_3_0.stubs.capabilities.WMSCapabilities;
import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of the IGetCapabilitiesProcessor interface for version 1.3.0 of the spec.
 *
 */
public final class GetCapabilitiesProcessor implements IGetCapabilitiesProcessor {
    /**
     * Passed to toArray in the namespace mapper so it returns a String array.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    private final IWMSConfiguration m_configuration;
    /**
     * Whole-globe extent in WGS84, used when a layer has neither a configured box nor
     * feature-layer bounds.
     */
    private static final Envelope DEFAULT_BOUNDING_BOX = new Envelope(
        -180.0, -90.0, 180.0, 90.0, WMSLayer.SPATIAL_INFO_WGS84);
    /**
     * Emitted for every layer ahead of the configured codes, and skipped in the code loop so it is
     * not listed twice.
     */
    private static final String CRS_84 = "CRS:84";
    private static final String EPSG_PREFIX = "EPSG:";
    /**
     * EPSG numbers, without the prefix, whose bounding boxes are written with the axes swapped.
     */
    private final List<String> m_epsgCodesWithLatLongAxisOrder;

    private static final Logger LOG = LoggerFactory.getLogger(GetCapabilitiesProcessor.class);

    private static final String[] SUPPORTED_MEDIA_TYPES = {"application/vnd.ogc.wms_xml", "text/xml"};
    /**
     * Built once per instance and reused by each process call.
     */
    private final Marshaller m_marshaller;

    /**
     * Constructs an instance of the GetCapabilities Processor
     *
     * @param configuration WMSConfiguration
     */
    public GetCapabilitiesProcessor( final IWMSConfiguration configuration,
                                     final List<String> epsgCodesWithLatLongAxisOrder) {
        // The EPSG list is not checked; it must be non-null by the time a layer lists an EPSG
        // code, because it is queried in convertToCapabilitiesLayer.
        ArgumentValidator.assertNotNullReference("configuration", configuration);

        m_configuration = configuration;
        // Fails with an InternalServerError WMSRuntimeException if the JAXB context cannot be
        // created.
        m_marshaller = createMarshaller();

        m_epsgCodesWithLatLongAxisOrder = epsgCodesWithLatLongAxisOrder;

    }

    /**
     * Builds the whole document in memory and then marshals it in one step, so nothing is written
     * to the stream until every layer has been converted.
     */
    @Override
    public void process(final OutputStream out) {

        ArgumentValidator.assertNotNullReference("out", out);

        WMSCapabilities wmsCapabilities = new WMSCapabilities();
        wmsCapabilities.setVersion("1.3.0");

        Service service = new Service();
        wmsCapabilities.setService(service);

        service.setName("WMS");
        service.setTitle(m_configuration.getTitle());
        service.setAbstract(m_configuration.getAbstract());

        KeywordList keywordList = new KeywordList();
        service.setKeywordList(keywordList);
        // The stub's live list; adding to it fills the element. A KeywordList element is set even
        // when the configuration has no keywords.
        List<Keyword> keywords = keywordList.getKeyword();

        for (String value : m_configuration.getKeywordList()) {
            Keyword keyword = new Keyword();
            keyword.setValue(value);
            keywords.add(keyword);
        }

        OnlineResource onlineResource = new OnlineResource();
        service.setOnlineResource(onlineResource);
        onlineResource.setType("simple");
        // Appending '?' lets clients add query parameters directly; a base ending in /wms is
        // advertised as /wms?. createOperationType builds its URLs the same way.
        onlineResource.setHref(m_configuration.getOnlineResource().toString() + '?');

        // Dereferenced below without a check, so the configuration must always return contact
        // information; the contact element is always attached.
        ContactInformation configContactInfo = m_configuration.getContactInformation();
        com.zalberio.midev.wms.v1_3_0.stubs.capabilities.ContactInformation contactInfo =
            new com.zalberio.midev.wms.v1_3_0.stubs.capabilities.ContactInformation();
        service.setContactInformation(contactInfo);

        ContactPersonPrimary configContactPersonPrimary = configContactInfo.getContactPersonPrimary();
        // The person block and the address block are added only when configured, while the
        // remaining contact fields are copied unconditionally.
        if (configContactPersonPrimary != null) {
            com.zalberio.midev.wms.v1_3_0.stubs.capabilities.ContactPersonPrimary contactPersonPrimary =
                new com.zalberio.midev.wms.v1_3_0.stubs.capabilities.ContactPersonPrimary();
            contactInfo.setContactPersonPrimary(contactPersonPrimary);
            contactPersonPrimary.setContactPerson(configContactPersonPrimary.getContactPerson());
            contactPersonPrimary.setContactOrganization(configContactPersonPrimary.getContactOrganization());
        }
        ContactAddress configContactAddress = configContactInfo.getContactAddress();
        if (configContactAddress != null) {
            com.zalberio.midev.wms.v1_3_0.stubs.capabilities.ContactAddress contactAddress =
                new com.zalberio.midev.wms.v1_3_0.stubs.capabilities.ContactAddress();
            contactInfo.setContactAddress(contactAddress);

            contactAddress.setAddress(configContactAddress.getAddress());
            contactAddress.setAddressType(configContactAddress.getAddressType());
            contactAddress.setCity(configContactAddress.getCity());
            contactAddress.setCountry(configContactAddress.getCountry());
            contactAddress.setPostCode(configContactAddress.getPostCode());
            contactAddress.setStateOrProvince(configContactAddress.getStateOrProvince());
        }

        contactInfo.setContactElectronicMailAddress(configContactInfo.getContactElectronicMailAddress());
        contactInfo.setContactFacsimileTelephone(configContactInfo.getContactFacsimileTelephone());
        contactInfo.setContactPosition(configContactInfo.getContactPosition());
        contactInfo.setContactVoiceTelephone(configContactInfo.getContactVoiceTelephone());

        service.setFees(m_configuration.getFees());
        service.setAccessConstraints(m_configuration.getAccessConstraints());

        Capability capability = new Capability();
        wmsCapabilities.setCapability(capability);

        Request request = new Request();
        capability.setRequest(request);

        request.setGetCapabilities(createOperationType(Arrays.asList(SUPPORTED_MEDIA_TYPES)));

        // When GetFeatureInfo is disabled, the operation is left out of the document entirely
        // rather than listed without formats.
        if (!m_configuration.isGetFeatureInfoDisabled()) {
            request.setGetFeatureInfo(createOperationType(GetFeatureInfoRequest.formats()));
        }
        List<String> formatList = new ArrayList<String>();
        // Copied into a new list before it is handed to createOperationType.
        formatList.addAll(m_configuration.getSupportedMIMETypes());
        request.setGetMap(createOperationType(formatList));

        com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Exception exception =
            new com.zalberio.midev.wms.v1_3_0.stubs.capabilities.Exception();
        capability.setException(exception);
        List<String> exceptionFormat = exception.getFormat();
        // One format entry for each exception type value, in enum order.
        for (WMSExceptionType exType : WMSExceptionType.values()) {
            exceptionFormat.add(exType.getName());
        }

        // Without a root layer the document is still written, only without a Layer element;
        // nothing but the log records the problem.
        if (m_configuration.getRootLayer() == null) {
            LOG.error("The Root layer hasn't been set and the layer list is empty");
        } else {
            // May set null if the root's own configuration lookup fails, which also leaves the
            // document without a layer.
            capability.setLayer(convertToCapabilitiesLayer(m_configuration.getRootLayer()));
        }

        try {
            m_marshaller.marshal(wmsCapabilities, out);
        } catch (JAXBException ex) {
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", null, ex);
        } finally {
            // The stream is closed on both success and failure, so callers cannot write to it
            // afterwards.
            IOUtils.closeQuietly(out);
        }
    }

    @Override
    public WMSVersion getWMSVersion() {
        return WMSVersion.VERSION_1_3_0;
    }

    /**
     * Each operation gets its formats plus a single DCP entry: HTTP GET at the online resource
     * with '?' appended.
     */
    private OperationType createOperationType(final List<String> formatList) {
        OperationType operationType = new OperationType();
        operationType.getFormat().addAll(formatList);

        DCPType dcpType = new DCPType();
        operationType.getDCPType().add(dcpType);

        HTTP http = new HTTP();
        dcpType.setHTTP(http);

        Get get = new Get();
        http.setGet(get);
        OnlineResource onlineResource = new OnlineResource();
        get.setOnlineResource(onlineResource);
        onlineResource.setHref(m_configuration.getOnlineResource().toString() + '?');
        onlineResource.setType("simple");

        return operationType;
    }

    /**
     * Returns null when the configuration lookup for this layer fails, and the parent skips null,
     * so the layer and its whole subtree disappear from the document.
     */
    private Layer convertToCapabilitiesLayer(final WMSLayer wmsLayer) {
        Layer layer = new Layer();

        List<ILayer> layerList;
        try {
            // The looked-up layers are used only as a fallback source of bounds in getEnvelope.
            layerList = m_configuration.getLayer(wmsLayer.getName());
        } catch (WMSRuntimeException e) {
            LOG.error("Layer - " + wmsLayer.getName() + " has configuration issue: " + e.getMessage(), e);
            return null;
        }

        layer.setQueryable(booleanToInteger(wmsLayer.isQueryable()));
        layer.setOpaque(booleanToInteger(wmsLayer.isOpaque()));
        layer.setNoSubsets(booleanToInteger(wmsLayer.hasNoSubsets()));
        layer.setFixedWidth(BigInteger.valueOf(wmsLayer.getFixedWidth()));
        layer.setFixedHeight(BigInteger.valueOf(wmsLayer.getFixedHeight()));

        // The title is always written, but the name only when one exists.
        if (wmsLayer.getName() != null) {
            layer.setName(wmsLayer.getName());
        }
        layer.setTitle(wmsLayer.getTitle());
        // Unlike the service section, an empty abstract or keyword list produces no element here.
        if (StringUtils.isNotEmpty(wmsLayer.getAbstract())) {
            layer.setAbstract(wmsLayer.getAbstract());
        }
        if (CollectionUtils.isNotEmpty(wmsLayer.getKeywordList())) {
            KeywordList keywordList = new KeywordList();
            layer.setKeywordList(keywordList);
            List<Keyword> keywords = keywordList.getKeyword();
            for (String value : wmsLayer.getKeywordList()) {
                Keyword keyword = new Keyword();
                keyword.setValue(value);
                keywords.add(keyword);
            }
        }

        List<String> crsList = layer.getCRS();

        // The result stays in its own coordinate system; each code below is projected from this
        // envelope, not from the geographic one.
        Envelope envelope = getEnvelope(wmsLayer, layerList);
        CoordSys envelopeCoordSys = envelope.getSpatialInfo().getCoordSys();

        Envelope geographicEnvelope;

        // Reprojected to WGS84 long/lat only when the coordinate systems differ.
        if (!envelopeCoordSys.equivalent(CoordSysConstants.longLatWGS84)) {
            SpatialInfo spatialInfo = new SpatialInfo(CoordSysConstants.longLatWGS84);
            geographicEnvelope = envelope.getCopy(spatialInfo);
        } else {
            geographicEnvelope = envelope;
        }

        // A single-point extent is widened first so the published box has non-zero size, and then
        // it is clipped to lat/long limits.
        geographicEnvelope = fixDegenerateEnvelope(geographicEnvelope);
        WMSUtils.clipBoundsForLatLongEnvelope(geographicEnvelope);
        // CRS:84 uses long/lat order, so this box is never flipped.
        addBoundingBox(layer, geographicEnvelope, CRS_84, false);

        crsList.add(CRS_84);
        addGeographicBoundingBox(layer, geographicEnvelope);

        CoordSysFactory coordSysFactory = CoordSysFactory.getDefaultCoordSysFactory();
        // Codes are compared with CRS:84 ignoring case and are listed in upper case. For example,
        // "epsg:4326" is written as "EPSG:4326", while "crs:84" is skipped.
        for (Code c : wmsLayer.getSRSList() != null ? wmsLayer.getSRSList() : Collections.<Code>emptyList()) {
            String code = c.toString().toUpperCase();
            if (!code.equalsIgnoreCase(CRS_84)) {
                crsList.add(code);
                // Resolved from the original Code rather than the upper-cased string.
                CoordSys requestedCoordSys = coordSysFactory.getCoordSys(c);

                // Each code starts again from the layer's own envelope
                Envelope srsEnvelope = envelope;
                // Projected only when the coordinate systems differ; otherwise the envelope object
                // is reused.
                if (!envelopeCoordSys.equivalent(requestedCoordSys)) {
                    SpatialInfo spatialInfo = new SpatialInfo(requestedCoordSys);
                    srsEnvelope = envelope.getCopy(spatialInfo);
                }

                boolean isAxisFlipRequired = false;
                // For "EPSG:4326", the part "4326" is looked up in the list. Codes without the
                // EPSG: prefix are never flipped.
                if (code.startsWith(EPSG_PREFIX)) {
                    String epsgCode = code.substring(EPSG_PREFIX.length());
                    isAxisFlipRequired = m_epsgCodesWithLatLongAxisOrder.contains(epsgCode);
                }

                srsEnvelope = fixDegenerateEnvelope(srsEnvelope);
                // Applied to every code, including projected ones, just as it is for the
                // geographic box.
                WMSUtils.clipBoundsForLatLongEnvelope(srsEnvelope);
                addBoundingBox(layer, srsEnvelope, code, isAxisFlipRequired);
            }
        }

        List<WMSStyle> styleList = wmsLayer.getStyles();
        // Each configured style becomes one Style element with its name, title and abstract.
        for (WMSStyle wmsStyle : styleList) {
            Style style = new Style();
            layer.getStyle().add(style);
            style.setName(wmsStyle.getName());
            style.setAbstract(wmsStyle.getAbstract());
            style.setTitle(wmsStyle.getTitle());
        }

        // Children are converted depth-first and keep their configured order; failed ones are
        // dropped.
        for (WMSLayer child : wmsLayer.getChildren()) {
            Layer childLayer = convertToCapabilitiesLayer(child);
            if (childLayer != null) {
                layer.getLayer().add(childLayer);
            }
        }

        return layer;
    }

    /**
     * Only a fully collapsed extent (LLX equal to URX and LLY equal to URY) is replaced, by the
     * envelope of a 1-metre buffer around its centre in the same spatial info. An extent that
     * collapses on only one axis is returned unchanged.
     */
    private Envelope fixDegenerateEnvelope(final Envelope original) {
        if (original.getURX() == original.getLLX() && original.getURY() == original.getLLY()) {
            GeometryFactory geometryFactory = new GeometryFactory(original.getSpatialInfo());
            IGeometry point = geometryFactory.newPoint(original.getCenter());
            IGeometry extendedBbox = GeometryOperations.buffer(point, new Offset(1d, LinearUnit.METER), 16);
            return extendedBbox.getEnvelope();
        }

        return original;
    }

    /**
     * Expects a long/lat envelope: X values become the west and east bounds and Y values the south
     * and north bounds, after rounding.
     */
    private void addGeographicBoundingBox(final Layer layer, final Envelope envelope) {
        Envelope latLonEnv = WMSUtils.roundPrecision(envelope);

        EXGeographicBoundingBox geographicBoundingBox = new EXGeographicBoundingBox();
        layer.setEXGeographicBoundingBox(geographicBoundingBox);
        geographicBoundingBox.setEastBoundLongitude(latLonEnv.getURX());
        geographicBoundingBox.setWestBoundLongitude(latLonEnv.getLLX());
        geographicBoundingBox.setNorthBoundLatitude(latLonEnv.getURY());
        geographicBoundingBox.setSouthBoundLatitude(latLonEnv.getLLY());
    }

    /**
     * Bounds are chosen in this order: the configured lat/lon box, then the bounds of the first
     * looked-up layer if it is a feature layer, then the whole globe.
     */
    private Envelope getEnvelope(final WMSLayer wmsLayer, final List<ILayer> layerList) {
        Envelope envelope = wmsLayer.getLatLonBoundingBox();
        if (envelope == null && !layerList.isEmpty()) {
            ILayer iLayer = layerList.get(0);
            if (iLayer instanceof IFeatureLayer) {
                envelope = ((IFeatureLayer) iLayer).getBounds();
            }
        }
        if (envelope == null) {
            envelope = DEFAULT_BOUNDING_BOX;
        }
        return envelope;
    }

    private void addBoundingBox(final Layer layer,
                                final Envelope envelope,
                                final String code,
                                final boolean isAxisFlipRequired) {

        // Coordinates are rounded before being written.
        Envelope boundingEnv = WMSUtils.roundPrecision(envelope);

        BoundingBox boundingBox = new BoundingBox();
        layer.getBoundingBox().add(boundingBox);
        boundingBox.setCRS(code);
        // A flip writes Y as x and X as y. For example, LLX -10, LLY 40, URX 5 and URY 50 become
        // minx 40, miny -10, maxx 50 and maxy 5.
        if (isAxisFlipRequired) {
            boundingBox.setMinx(boundingEnv.getLLY());
            boundingBox.setMiny(boundingEnv.getLLX());
            boundingBox.setMaxx(boundingEnv.getURY());
            boundingBox.setMaxy(boundingEnv.getURX());
        } else {
            boundingBox.setMinx(boundingEnv.getLLX());
            boundingBox.setMiny(boundingEnv.getLLY());
            boundingBox.setMaxx(boundingEnv.getURX());
            boundingBox.setMaxy(boundingEnv.getURY());
        }
    }

    /**
     * Maps true to 1 and false to 0 for the schema's integer attributes.
     */
    private int booleanToInteger(final boolean value) {
        return value ? 1 : 0;
    }

    /**
     * The context covers every stub class in the capabilities package. It sets the 1.3.0 schema
     * location and installs the prefix mapper under the JAXB reference implementation's property
     * key.
     */
    private static Marshaller createMarshaller() {
        try {
            JAXBContext jc = JAXBContext.newInstance(Capability.class.getPackage().getName());
            Marshaller marshaller = jc.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,
                                   "http://www.opengis.net/wms " + "http://schemas.opengis.net/wms/1.3.0/capabilities_1_3_0.xsd");
            marshaller.setProperty(NamespaceMapper.getPropertyKey(), NamespaceMapper.getInstance());
            return marshaller;
        } catch (JAXBException ex) {
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", WMSErrorCode.InternalServerError, ex);
        }
    }

    /**
     * Makes the WMS namespace the default (empty prefix) and names xlink and xsi. Returning all
     * three as pre-declared has them declared once on the root element rather than on nested
     * elements.
     */
    private static class NamespaceMapper extends NamespacePrefixMapper {
        private static final Map<String, String> NAMESPACEMAPPING = loadMapping();
        private static final String PROPERTY_KEY = "com.sun.xml.bind.namespacePrefixMapper";
        private static final NamespaceMapper INSTANCE = new NamespaceMapper();

        public static NamespaceMapper getInstance() {
            return INSTANCE;
        }

        public static String getPropertyKey() {
            return PROPERTY_KEY;
        }

        @Override
        public String getPreferredPrefix(final String namespaceUri,
                                         final String suggestion,
                                         final boolean requirePrefix) {
            final String prefix = NAMESPACEMAPPING.get(namespaceUri);
            // Namespaces not in the map keep the prefix that JAXB suggests.
            return prefix != null ? prefix : suggestion;
        }

        @Override
        public String[] getPreDeclaredNamespaceUris() {
            // Follows HashMap key order, so the order of the declarations is not fixed.
            return NAMESPACEMAPPING.keySet().toArray(EMPTY_STRING_ARRAY);
        }

        private static Map<String, String> loadMapping() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("http://www.w3.org/1999/xlink", "xlink");
            map.put("http://www.opengis.net/wms", "");
            map.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
            return map;
        }

    }
}
