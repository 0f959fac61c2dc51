/*
 * Builds the WMS 1.1.1 capabilities XML from the configuration and writes it to a caller's stream.
 * The first call to process renders the whole document into memory and keeps the bytes in
 * m_capabilitiesResponse. Later calls copy those bytes without reading the configuration again, so
 * configuration changes made after the first successful build are not reflected. The Service and
 * Request sections come straight from configuration getters. The Layer tree is produced by
 * writeLayer, which recurses through child layers and calls addBoundingBox once for each SRS code.
 */
package com.zalberio.midev.wms.v1_1_1.processor;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.coordsys.factory.CoordSysFactory;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.service.wms.configuration.ContactAddress;
import com.zalberio.midev.service.wms.configuration.ContactInformation;
import com.zalberio.midev.service.wms.configuration.ContactPersonPrimary;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.util.Code;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.WMSVersion;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.config.WMSLayer;
import com.zalberio.midev.wms.config.WMSStyle;
import com.zalberio.midev.wms.processor.IGetCapabilitiesProcessor;
import com.zalberio.midev.wms.request.GetFeatureInfoRequest;
import com.zalberio.midev.wms.request.WMSExceptionType;
import com.zalberio.midev.wms.util.WMSUtils;
import com.zalberio.midev.xml.write.IXmlWriter;
import com.zalberio.midev.xml.write.XmlWriterException;
import com.zalberio.midev.xml.write.XmlWriterImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * Generates the Capabilities Document using the Configuration passed in and caches the capability response
 * as bytes in a member variable.
 */
public final class GetCapabilitiesProcessor implements IGetCapabilitiesProcessor {

    /**
     * Source of every value in the document: service metadata, supported formats, the root layer
     * and the backing layers looked up by name.
     */
    private final IWMSConfiguration m_configuration;

    /**
     * Stays null until the first complete document has been rendered. A failed build leaves it
     * null, so the next call tries again.
     */
    private byte[] m_capabilitiesResponse = null;

    /**
     * Whole-world extent in WGS84 degrees. It is the last fallback when a layer has no configured
     * lat/lon box and no feature-layer bounds are available.
     */
    private static final Envelope DEFAULT_BOUNDING_BOX = new Envelope(-180.0, -90.0, 180.0, 90.0, WMSLayer.SPATIAL_INFO_WGS84);

    /**
     * The only Format advertised for GetCapabilities itself.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/vnd.ogc.wms_xml";

    private static final Logger LOG = LoggerFactory.getLogger(GetCapabilitiesProcessor.class);

    /**
     * Instantiates a new get capabilities processor.
     *
     * @param configuration the configuration
     */
    public GetCapabilitiesProcessor(IWMSConfiguration configuration) {
        // Rejects a null configuration here, so process can call its getters without checks.
        ArgumentValidator.assertNotNullReference("configuration", configuration);
        m_configuration = configuration;
    }

    @Override
    public void process(OutputStream out) {
        // Checked before any work, so a null stream fails even when a cached response already
        // exists.
        ArgumentValidator.assertNotNullReference("out", out);

        // Only the first call, or a call after a failed build, renders XML; every other call skips
        // straight to copying the cached bytes.
        if (m_capabilitiesResponse == null) {
            // Write out the content once.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            IXmlWriter w = null;
            try {

                // The writer targets an in-memory buffer rather than the caller's stream, so the
                // bytes can be kept and reused.
                w = new XmlWriterImpl(baos);

                w.writeStartDocument();

                // wms element (root)
                w.writeStartElement("WMT_MS_Capabilities", null);

                // dtd url
                w.writeDocType("WMT_MS_Capabilities", null, "http://schemas.opengis.net/wms/1.1.1/capabilities_1_1_1.dtd", "<!ELEMENT VendorSpecificCapabilities EMPTY>");

                // version
                w.writeAttributeString("version", "1.1.1");

                // service
                w.writeStartElement("Service", null);
                // Fixed service name that the 1.1.1 Service section requires, independent of
                // configuration.
                w.writeElementString("Name", null, "OGC:WMS"); //DO NOT LOCALIZE
                w.writeElementString("Title", null, m_configuration.getTitle());
                if (m_configuration.getAbstract() != null) {
                    w.writeElementString("Abstract", null, m_configuration.getAbstract());
                }
                // An empty keyword list produces no KeywordList element at all rather than an
                // empty one.
                if (m_configuration.getKeywordList().size() > 0) {
                    w.writeStartElement("KeywordList", null);
                    for (String word : m_configuration.getKeywordList()) {
                        w.writeElementString("Keyword", null, word);
                    }
                    w.writeEndElement();
                }
                w.writeStartElement("OnlineResource", null);
                w.writeAttributeString("xmlns:xlink", "http://www.w3.org/1999/xlink"); //DO NOT CHANGE
                w.writeAttributeString("xlink:type", "simple"); //DO NOT CHANGE
                // The trailing '?' lets request parameters be appended directly; a resource ending
                // in /wms is advertised as /wms?.
                w.writeAttributeString("xlink:href", m_configuration.getOnlineResource().toString() + '?');
                w.writeEndElement();
                // The whole ContactInformation block is optional, and each child element is
                // written only when its value is non-null. ContactPersonPrimary is still emitted,
                // empty, when both the person and the organization are null.
                ContactInformation contactInfo = m_configuration.getContactInformation();
                if (contactInfo != null) {
                    w.writeStartElement("ContactInformation", null);
                    ContactPersonPrimary contactPersonPrimary = contactInfo.getContactPersonPrimary();
                    if (contactPersonPrimary != null) {
                        String contactPerson = contactPersonPrimary.getContactPerson();
                        String contactOrg = contactPersonPrimary.getContactOrganization();
                        w.writeStartElement("ContactPersonPrimary", null);
                        if (contactPerson != null) {
                            w.writeElementString("ContactPerson", null, contactPerson);
                        }
                        if (contactOrg != null) {
                            w.writeElementString("ContactOrganization", null, contactOrg);
                        }
                        w.writeEndElement(); // end ContactPersonPrimary
                    }
                    ContactAddress address = contactInfo.getContactAddress();
                    if (address != null) {
                        w.writeStartElement("ContactAddress", null);
                        if (address.getAddressType() != null) {
                            w.writeElementString("AddressType", null, address.getAddressType());
                        }
                        if (address.getAddress() != null) {
                            w.writeElementString("Address", null, address.getAddress());
                        }
                        if (address.getCity() != null) {
                            w.writeElementString("City", null, address.getCity());
                        }
                        if (address.getStateOrProvince() != null) {
                            w.writeElementString("StateOrProvince", null, address.getStateOrProvince());
                        }
                        if (address.getPostCode() != null) {
                            w.writeElementString("PostCode", null, address.getPostCode());
                        }
                        if (address.getCountry() != null) {
                            w.writeElementString("Country", null, address.getCountry());
                        }
                        w.writeEndElement(); // end ContactAddress
                    }
                    if (contactInfo.getContactVoiceTelephone() != null) {
                        w.writeElementString("ContactVoiceTelephone", null, contactInfo.getContactVoiceTelephone());
                    }
                    if (contactInfo.getContactFacsimileTelephone() != null) {
                        w.writeElementString("ContactFacsimileTelephone", null, contactInfo.getContactFacsimileTelephone());
                    }
                    if (contactInfo.getContactElectronicMailAddress() != null) {
                        w.writeElementString("ContactElectronicMailAddress", null, contactInfo.getContactElectronicMailAddress());
                    }
                    w.writeEndElement(); // end contact information
                }
                // Fees and AccessConstraints are each omitted when null.
                if (m_configuration.getFees() != null) {
                    w.writeElementString("Fees", null, m_configuration.getFees());
                }
                if (m_configuration.getAccessConstraints() != null) {
                    w.writeElementString("AccessConstraints", null, m_configuration.getAccessConstraints());
                }
                w.writeEndElement(); // end service

                // capabilities details
                w.writeStartElement("Capability", null);

                // request (getcapabilities)
                w.writeStartElement("Request", null);
                w.writeStartElement("GetCapabilities", null);
                w.writeElementString("Format", null, DEFAULT_CONTENT_TYPE);

                // Opens DCPType, HTTP, Get and OnlineResource in that order. The five end calls
                // that follow close them in reverse and then close GetCapabilities, so the number
                // of end calls must match the number of start calls.
                w.writeStartElement("DCPType", null);
                w.writeStartElement("HTTP", null);
                w.writeStartElement("Get", null);
                w.writeStartElement("OnlineResource", null);
                w.writeAttributeString("xmlns:xlink", "http://www.w3.org/1999/xlink"); //DO NOT CHANGE
                w.writeAttributeString("xlink:type", "simple"); //DO NOT CHANGE
                w.writeAttributeString("xlink:href", m_configuration.getOnlineResource().toString() + '?');
                w.writeEndElement();
                w.writeEndElement();
                w.writeEndElement();
                w.writeEndElement();
                w.writeEndElement(); // end GetCapabilities

                // request (getmap)
                w.writeStartElement("GetMap", null);
                // GetMap advertises exactly the configured MIME types; WMSExceptionWriter later
                // checks a GetMap FORMAT against this same list.
                for (String format : m_configuration.getSupportedMIMETypes()) {
                    w.writeElementString("Format", null, format);
                }
                w.writeStartElement("DCPType", null);
                w.writeStartElement("HTTP", null);
                w.writeStartElement("Get", null);
                w.writeStartElement("OnlineResource", null);
                w.writeAttributeString("xmlns:xlink", "http://www.w3.org/1999/xlink"); //DO NOT CHANGE
                w.writeAttributeString("xlink:type", "simple"); //DO NOT CHANGE
                w.writeAttributeString("xlink:href", m_configuration.getOnlineResource().toString() + '?');
                w.writeEndElement();
                w.writeEndElement();
                w.writeEndElement();
                w.writeEndElement();
                w.writeEndElement();// end GetMap

                // getfeatureinfo
                if (!m_configuration.isGetFeatureInfoDisabled()) {
                    w.writeStartElement("GetFeatureInfo", null);
                    // GetFeatureInfo formats come from the request class rather than from
                    // configuration.
                    for (String format : GetFeatureInfoRequest.formats()) {
                        w.writeElementString("Format", null, format);
                    }
                    w.writeStartElement("DCPType", null);
                    w.writeStartElement("HTTP", null);
                    w.writeStartElement("Get", null);
                    w.writeStartElement("OnlineResource", null);
                    w.writeAttributeString("xmlns:xlink", "http://www.w3.org/1999/xlink"); //DO NOT CHANGE
                    w.writeAttributeString("xlink:type", "simple"); //DO NOT CHANGE
                    w.writeAttributeString("xlink:href", m_configuration.getOnlineResource().toString() + '?');
                    w.writeEndElement();
                    w.writeEndElement();
                    w.writeEndElement();
                    w.writeEndElement();
                    w.writeEndElement(); // end GetFeatureInfo
                }

                w.writeEndElement(); // end request

                // exceptions
                w.writeStartElement("Exception", null);
                // These three exception formats correspond to the XML, IN_IMAGE and BLANK cases
                // that WMSExceptionWriter handles.
                w.writeElementString("Format", null, WMSExceptionType.XML.getMimeType());
                w.writeElementString("Format", null, WMSExceptionType.IN_IMAGE.getMimeType());
                w.writeElementString("Format", null, WMSExceptionType.BLANK.getMimeType());
                w.writeEndElement();

                // layers
                if (m_configuration.getRootLayer() == null) {
                    LOG.error("The Root layer hasn't been set and the layer list is empty");
                } else {
                    writeLayer(w, m_configuration.getRootLayer());
                }
                // end capability details
                w.writeEndElement(); // end Capability

                w.writeEndElement(); // end document element (wms)
                w.writeEndDocument();
                w.flush();
                // The cache is assigned only after the document has been ended and flushed, so a
                // partially written document is never kept.
                m_capabilitiesResponse = baos.toByteArray();
            } catch (XmlWriterException e) {
                // Writer failures surface as a runtime exception with a message key; the cache
                // stays null.
                throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", null, e); //DO NOT LOCALIZE
            } finally {
                IOUtils.closeQuietly(w);
            }
        }

        try {
            // Both freshly built and cached responses go out through this single write.
            out.write(m_capabilitiesResponse);
        } catch (IOException e) {
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", null, e);
        } finally {
            // The caller's stream is closed here, so nothing can be written to it after process
            // returns.
            IOUtils.closeQuietly(out);
        }
    }

    @Override
    public WMSVersion getWMSVersion() {
        return WMSVersion.VERSION_1_1_1;
    }

    /**
     * Writes one Layer element and, recursively, its children inside it, so the XML nesting
     * mirrors the configured layer tree.
     */
    private void writeLayer(IXmlWriter w, WMSLayer wmsLayer) throws XmlWriterException {

        List<ILayer> layerList;
        try {
            // If the layer lookup fails, the error is logged and this layer, its bounding boxes,
            // styles and whole subtree are left out, while sibling layers are still written.
            layerList = m_configuration.getLayer(wmsLayer.getName());
        } catch (WMSRuntimeException e) {
            LOG.error("Layer - " + wmsLayer.getName() + "has configuration issue.Cause - " + e.getMessage());
            return;
        }

        w.writeStartElement("Layer", null);

        // queryable, opaque and noSubsets appear only when true. fixedWidth and fixedHeight are
        // always written, including a value of 0.
        if (wmsLayer.isQueryable()) {
            w.writeAttributeString("queryable", "1");
        }

        if (wmsLayer.isOpaque()) {
            w.writeAttributeString("opaque", "1");
        }

        if (wmsLayer.hasNoSubsets()) {
            w.writeAttributeString("noSubsets", "1");
        }

        w.writeAttributeString("fixedWidth", String.valueOf(wmsLayer.getFixedWidth()));
        w.writeAttributeString("fixedHeight", String.valueOf(wmsLayer.getFixedHeight()));

        // Name is optional, which allows a title-only grouping layer; Title is always written.
        if (wmsLayer.getName() != null) {
            w.writeElementString("Name", null, wmsLayer.getName());
        }

        w.writeElementString("Title", null, wmsLayer.getTitle());


        if (StringUtils.isNotEmpty(wmsLayer.getAbstract())) {
            w.writeElementString("Abstract", null, wmsLayer.getAbstract());
        }


        if (CollectionUtils.isNotEmpty(wmsLayer.getKeywordList())) {
            w.writeStartElement("KeywordList", null);
            for (String word : wmsLayer.getKeywordList())
                w.writeElementString("Keyword", null, word);
            w.writeEndElement();
        }


        // add SRS elements
        if (wmsLayer.getSRSList() != null && !wmsLayer.getSRSList().isEmpty()) {
            // Codes are written upper-cased, so a code stored as epsg:4326 is advertised as
            // EPSG:4326.
            for (Code c : wmsLayer.getSRSList()) {
                w.writeElementString("SRS", null, c.toString().toUpperCase());
            }
        }

        // The lat/lon box is chosen in order: the box configured on the layer, then the bounds of
        // the first backing layer if it is a feature layer, then the whole world.
        Envelope envelope = wmsLayer.getLatLonBoundingBox();

        if (envelope == null && layerList.size() > 0) {
            ILayer layer = layerList.get(0);
            if (layer instanceof IFeatureLayer) {
                // get bounds of the layer
                envelope = ((IFeatureLayer) layer).getBounds();
                CoordSys coordSys = CoordSysConstants.longLatWGS84;
                // convert to WGS84 degrees if possible as required for Latlongboundingbox
                if (!envelope.getSpatialInfo().getCoordSys().equivalent(coordSys)) {
                    // Bounds that are not already equivalent to WGS84 long/lat are reprojected
                    // into a copy, because LatLonBoundingBox must be in degrees.
                    envelope = envelope.getCopy(new SpatialInfo(coordSys));
                }
            }
        }

        // if no envelope yet, use entire world!
        if (envelope == null) {
            envelope = DEFAULT_BOUNDING_BOX;
        }

        // The lat/lon box goes through the same WMSUtils clip and round helpers that
        // addBoundingBox applies to each per-SRS box.
        WMSUtils.clipBoundsForLatLongEnvelope(envelope);

        //round bounds if lat long CS to avoid too much precision
        envelope = WMSUtils.roundPrecision(envelope);

        // write this one using the envelope if we can.
        w.writeStartElement("LatLonBoundingBox", null);
        // minx/miny come from the lower-left corner and maxx/maxy from the upper-right corner.
        w.writeAttributeString("minx", String.valueOf(envelope.getLLX()));
        w.writeAttributeString("miny", String.valueOf(envelope.getLLY()));
        w.writeAttributeString("maxx", String.valueOf(envelope.getURX()));
        w.writeAttributeString("maxy", String.valueOf(envelope.getURY()));
        w.writeEndElement();

        // The coordinate system of the chosen, rounded envelope; each SRS below is compared
        // against it.
        CoordSys envelopeCoordSys = envelope.getSpatialInfo().getCoordSys();
        CoordSysFactory coordSysFactory = CoordSysFactory.getDefaultCoordSysFactory();
        // One BoundingBox is written per SRS code. The envelope is reprojected into a copy only
        // when the code's coordinate system differs; otherwise the same envelope is reused.
        for (Code c : wmsLayer.getSRSList() != null ? wmsLayer.getSRSList() : Collections.<Code>emptyList()) {
            // write bounding box in the correct projection.
            String code = c.toString().toUpperCase();
            CoordSys requestedCoordSys = coordSysFactory.getCoordSys(c);
            if (!envelopeCoordSys.equivalent(requestedCoordSys)) {
                SpatialInfo spatialInfo = new SpatialInfo(requestedCoordSys);
                addBoundingBox(w, envelope.getCopy(spatialInfo), code);

            } else {
                addBoundingBox(w, envelope, code);
            }

        }

        // Each style is written with Name and Title. Its Abstract is included only when it is not
        // blank after trimming.
        List<WMSStyle> styleList = wmsLayer.getStyles();

        if (styleList.size() > 0) {
            for (WMSStyle style : styleList) {
                w.writeStartElement("Style", null);
                w.writeElementString("Name", null, style.getName());
                w.writeElementString("Title", null, style.getTitle());
                if (style.getAbstract() != null && style.getAbstract().trim().length() > 0) {
                    w.writeElementString("Abstract", null, style.getAbstract());
                }
                w.writeEndElement();
            }
        }

        // Children are written before this layer's end element, so they become nested Layer
        // elements of the parent.
        if (wmsLayer.getChildren() != null && !wmsLayer.getChildren().isEmpty()) {
            for (WMSLayer child : wmsLayer.getChildren()) {
                writeLayer(w, child);
            }
        }
        // end layer
        w.writeEndElement();
    }

    /**
     * Writes a BoundingBox element tagged with the SRS code, applying the same clip and round
     * helpers used for LatLonBoundingBox.
     */
    private void addBoundingBox(IXmlWriter w, Envelope envelope, String code) {
        WMSUtils.clipBoundsForLatLongEnvelope(envelope);

        //round bounds if lat long CS to avoid too much precision
        Envelope e = WMSUtils.roundPrecision(envelope);
        w.writeStartElement("BoundingBox", null);
        w.writeAttributeString("SRS", code);
        w.writeAttributeString("minx", String.valueOf(e.getLLX()));
        w.writeAttributeString("miny", String.valueOf(e.getLLY()));
        w.writeAttributeString("maxx", String.valueOf(e.getURX()));
        w.writeAttributeString("maxy", String.valueOf(e.getURY()));
        w.writeEndElement();
    }
}
