// Stand-in for the outside mapping SDK: streaming XML writer interface.
package com.zalberio.midev.xml.write;

import java.io.Closeable;

public interface IXmlWriter extends Closeable {

    void writeStartDocument();

    void writeDocType(String name, String publicId, String systemId, String internalSubset);

    void writeStartElement(String localName, String namespace);

    void writeStartElement(String prefix, String localName, String namespace);

    void writeAttributeString(String name, String value);

    void writeElementString(String localName, String namespace, String value);

    void writeString(String text);

    void writeEndElement();

    void writeEndDocument();

    void flush();

    @Override
    void close();
}
