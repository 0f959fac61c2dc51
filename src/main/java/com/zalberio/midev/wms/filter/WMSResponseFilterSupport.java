/*
 * Rewrites GetCapabilities XML responses and returns every other kind of response unchanged.
 * doFilter reads the request type and version from the request parameters and, only for
 * GetCapabilities, hands the response bytes to getCapabilitiesFilter. That method parses the
 * bytes, adjusts namespace prefixes using NAMESPACES, converts Layer boolean attributes to 1 or 0
 * for WMS 1.3.0 only, and reserializes the document in its declared encoding. Any exception during
 * detection or filtering leaves the original bytes in place.
 */
package com.zalberio.midev.wms.filter;

import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.wms.WMSResponse;
import com.zalberio.midev.wms.WMSServletRequest;
import com.zalberio.midev.wms.WMSVersion;
import com.zalberio.midev.wms.request.WMSRequestParser;
import com.zalberio.midev.wms.request.WMSRequestType;
import com.zalberio.midev.xml.XmlUtilities;

import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

public class WMSResponseFilterSupport {

    /**
     * Prefix-to-namespace map passed to the prefix modifier for every document; it is filled once
     * in the static block and only read after that.
     */
    private static final HashMap<String, String> NAMESPACES = new HashMap<>(1);

    static {
        NAMESPACES.put("xlink", "http://www.w3.org/1999/xlink");
    }

    /**
     * Processes a WMS response and applies any necessary modifications to the capabilities
     * xml document.
     *
     * @param request from which to extract request and parameters
     * @param response from which to filter and modify xml document
     *
     * @return response augmented by filters
     */
    public static WMSResponse doFilter(WMSServletRequest request, WMSResponse response) {
        ArgumentValidator.assertNotNullReference("request", request);
        ArgumentValidator.assertNotNullReference("response", response);

        //Get map of request params
        CaseInsensitiveMap<String, String> parameterMap = request.getParameterMap();
        // Everything that can fail, including the IOException from getCapabilitiesFilter, sits
        // inside this try, so a bad request or unparsable XML returns the response with its bytes
        // untouched.
        try {
            //Get the request type and version from the request -
            //this will throw an exception if the request and/or version is invalid
            WMSRequestType requestType = WMSRequestParser.getWMSRequestType(parameterMap);
            if (requestType == WMSRequestType.GetCapabilities) {
                WMSVersion wmsVersion = WMSRequestParser.getVersion(requestType, parameterMap);
                byte [] xmlData = getCapabilitiesFilter(wmsVersion, response.getResponse());
                // The response object is modified in place, and it is the same object that is
                // returned.
                response.setResponse(xmlData);
            }
        }
        catch (Exception e) {
            //Do nothing - leaves response unchanged
        }
        return response;
    }

    /**
     * Perform any necessary modification to the WMS GetCapabilities document
     *
     * @param wmsVersion WMS Version to check if changes should be made
     * @param responseData encoded document containing WMS response data
     * @return the document encoded in its declared encoding, or UTF-8 if none is declared
     * @throws IOException if there is an issue handling the inputs or outputs
     */
    public static byte[] getCapabilitiesFilter(WMSVersion wmsVersion, byte[] responseData) throws IOException {
        Document doc = XmlUtilities.createDocumentFromXML(responseData);
        // Prefix adjustment applies to every WMS version; only the Layer attribute rewrite below
        // depends on the version.
        new XmlUtilities.XmlPrefixModifier().modifyDocumentPrefixes(doc.getDocumentElement(), NAMESPACES);
        //WMS 1.3.0 only - modify noSubsets, opaque, and queryable true|false attribute values to 1|0
        if (wmsVersion == WMSVersion.VERSION_1_3_0) {
            modifyLayerAttributes(doc.getDocumentElement());
        }
        DOMImplementationLS domImpl = (DOMImplementationLS) doc.getImplementation();
        LSSerializer serializer = domImpl.createLSSerializer();
        String xml = serializer.writeToString(doc);
        // getXmlEncoding gives the encoding named in the parsed document's XML declaration, or
        // null when the declaration names none.
        String encoding = doc.getXmlEncoding();
        if (encoding == null) {
            encoding = "UTF-8";
        }

        //Fix XML Prelude to use Document Encoding Specified or Default to UTF-8
        xml = xml.replaceFirst("<\\?xml.*?\\?>", "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");

        // An encoding name that Java does not recognise throws UnsupportedEncodingException, an
        // IOException that doFilter catches.
        return xml.getBytes(encoding);
    }

    /**
     * getElementsByTagName searches all descendants, so nested Layer elements are converted as
     * well as top-level ones. Attribute names are matched ignoring case.
     */
    private static void modifyLayerAttributes(Element element) {
        NodeList layerElements = element.getElementsByTagName("Layer");

        if ((layerElements != null) && (layerElements.getLength() > 0)) {
            for (int i = 0; i < layerElements.getLength(); i++) {
                Element layerElement = (Element) layerElements.item(i);
                NamedNodeMap layerElementAttributes = layerElement.getAttributes();

                for (int j = 0; j < layerElementAttributes.getLength(); j++) {
                    Node layerElementAttribute = layerElementAttributes.item(j);
                    String attributeNodeValue = layerElementAttribute.getNodeValue();

                    String attributeNodeName = layerElementAttribute.getNodeName();
                    if (attributeNodeName.equalsIgnoreCase("noSubsets") ||
                            attributeNodeName.equalsIgnoreCase("opaque") ||
                            attributeNodeName.equalsIgnoreCase("queryable")) {
                        // "true", ignoring case, or "1" becomes "1", and every other value becomes
                        // "0": for example queryable="TRUE" gives "1" and opaque="false" gives
                        // "0".
                        attributeNodeValue = attributeNodeValue.equalsIgnoreCase("true") || attributeNodeValue.equals("1") ? "1" : "0";
                        layerElementAttribute.setNodeValue(attributeNodeValue);
                    }
                }
            }
        }
    }
}
