// Stand-in for the outside mapping SDK: re-indents an XML document with two spaces.
package com.zalberio.midev.xml;

import java.io.InputStream;
import java.io.OutputStream;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public final class PrettyPrinter {

    private PrettyPrinter() {
    }

    /** Keeps the DOCTYPE (with its internal subset) and the encoding; never loads an external DTD. */
    public static void prettyPrint(InputStream in, OutputStream out) throws Exception {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        inputFactory.setProperty("http://java.sun.com/xml/stream/properties/ignore-external-dtd", true);
        inputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
        XMLStreamReader r = inputFactory.createXMLStreamReader(in);
        String encoding = r.getCharacterEncodingScheme() != null ? r.getCharacterEncodingScheme() : "UTF-8";
        XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, encoding);
        w.writeStartDocument(encoding, r.getVersion() != null ? r.getVersion() : "1.0");
        int depth = 0;
        // what was written last: an element start, an element end, or text
        int last = XMLStreamConstants.START_DOCUMENT;
        String whitespace = null;
        while (r.hasNext()) {
            int event = r.next();
            switch (event) {
                case XMLStreamConstants.DTD:
                    w.writeCharacters("\n");
                    w.writeDTD(r.getText());
                    break;
                case XMLStreamConstants.START_ELEMENT:
                    if (last != XMLStreamConstants.CHARACTERS) {
                        // no indent inside mixed content, which would change the text
                        indent(w, depth);
                    }
                    depth++;
                    w.writeStartElement(nz(r.getPrefix()), r.getLocalName(), nz(r.getNamespaceURI()));
                    for (int i = 0; i < r.getNamespaceCount(); i++) {
                        if (r.getNamespacePrefix(i) == null || r.getNamespacePrefix(i).isEmpty()) {
                            w.writeDefaultNamespace(nz(r.getNamespaceURI(i)));
                        } else {
                            w.writeNamespace(r.getNamespacePrefix(i), nz(r.getNamespaceURI(i)));
                        }
                    }
                    for (int i = 0; i < r.getAttributeCount(); i++) {
                        w.writeAttribute(nz(r.getAttributePrefix(i)), nz(r.getAttributeNamespace(i)),
                                r.getAttributeLocalName(i), r.getAttributeValue(i));
                    }
                    last = event;
                    whitespace = null;
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    depth--;
                    if (last == XMLStreamConstants.END_ELEMENT) {
                        indent(w, depth);
                    } else if (last == XMLStreamConstants.START_ELEMENT && whitespace != null) {
                        w.writeCharacters(whitespace);
                    }
                    w.writeEndElement();
                    last = event;
                    whitespace = null;
                    break;
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.CDATA:
                case XMLStreamConstants.SPACE:
                    if (r.isWhiteSpace()) {
                        whitespace = r.getText();
                    } else if (depth > 0) {
                        w.writeCharacters(r.getText());
                        last = XMLStreamConstants.CHARACTERS;
                    }
                    break;
                case XMLStreamConstants.COMMENT:
                    indent(w, depth);
                    w.writeComment(r.getText());
                    last = XMLStreamConstants.END_ELEMENT;
                    break;
                case XMLStreamConstants.PROCESSING_INSTRUCTION:
                    indent(w, depth);
                    w.writeProcessingInstruction(r.getPITarget(), r.getPIData());
                    last = XMLStreamConstants.END_ELEMENT;
                    break;
                default:
                    break;
            }
        }
        w.writeCharacters("\n");
        w.writeEndDocument();
        w.flush();
        r.close();
    }

    private static void indent(XMLStreamWriter w, int depth) throws Exception {
        w.writeCharacters("\n" + "  ".repeat(depth));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
