// Stand-in for the outside mapping SDK: parses XML into DOM and rewrites namespace prefixes.
package com.zalberio.midev.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class XmlUtilities {

    private XmlUtilities() {
    }

    /** Parses namespace aware; external DTDs and entities are never loaded. */
    public static Document createDocumentFromXML(byte[] xml) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Cannot parse XML: " + e.getMessage(), e);
        }
    }

    /** Gives every element and attribute of the chosen namespaces the chosen prefix. */
    public static class XmlPrefixModifier {

        public XmlPrefixModifier() {
        }

        public void modifyDocumentPrefixes(Element root, Map<String, String> prefixToNamespace) {
            for (Map.Entry<String, String> entry : prefixToNamespace.entrySet()) {
                rename(root, entry.getKey(), entry.getValue());
                root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + entry.getKey(), entry.getValue());
            }
        }

        private void rename(Element element, String prefix, String namespace) {
            Document doc = element.getOwnerDocument();
            if (namespace.equals(element.getNamespaceURI())) {
                element = (Element) doc.renameNode(element, namespace, prefix + ':' + element.getLocalName());
            }
            NamedNodeMap attributes = element.getAttributes();
            List<Attr> toRename = new ArrayList<>();
            List<Attr> toRemove = new ArrayList<>();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attr = (Attr) attributes.item(i);
                if (namespace.equals(attr.getNamespaceURI())) {
                    toRename.add(attr);
                } else if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())
                        && namespace.equals(attr.getValue()) && attr.getPrefix() != null) {
                    // an old prefix for this namespace; the declaration on the root replaces it
                    toRemove.add(attr);
                }
            }
            for (Attr attr : toRemove) {
                element.removeAttributeNode(attr);
            }
            for (Attr attr : toRename) {
                doc.renameNode(attr, namespace, prefix + ':' + attr.getLocalName());
            }
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    rename((Element) child, prefix, namespace);
                }
            }
        }
    }
}
