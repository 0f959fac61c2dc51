// Stand-in for the outside mapping SDK: writes XML as UTF-8 to a stream, declaring namespaces as needed.
package com.zalberio.midev.xml.write;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The start tag being written is held in a buffer until content, a child or its end follows, so a
 * DOCTYPE written right after the root's start tag still comes out before the root.
 */
public class XmlWriterImpl implements IXmlWriter {

    private final Writer m_out;
    /** Open elements, innermost first: qualified name and the namespace bindings in scope. */
    private final Deque<String> m_names = new ArrayDeque<>();
    private final Deque<Map<String, String>> m_scopes = new ArrayDeque<>();
    /** The start tag not yet written, or null. */
    private StringBuilder m_pendingTag;
    private boolean m_rootWritten;

    public XmlWriterImpl(OutputStream out) {
        m_out = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    }

    @Override
    public void writeStartDocument() {
        write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    @Override
    public void writeDocType(String name, String publicId, String systemId, String internalSubset) {
        if (m_rootWritten) {
            throw new XmlWriterException("DOCTYPE must come before the root element", null);
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE ").append(name);
        if (publicId != null) {
            sb.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId).append('"');
        } else if (systemId != null) {
            sb.append(" SYSTEM \"").append(systemId).append('"');
        }
        if (internalSubset != null) {
            sb.append(" [").append(internalSubset).append(']');
        }
        write(sb.append(">\n").toString());
    }

    @Override
    public void writeStartElement(String localName, String namespace) {
        startElement(localName, null, namespace);
    }

    @Override
    public void writeStartElement(String prefix, String localName, String namespace) {
        startElement(prefix + ':' + localName, prefix, namespace);
    }

    private void startElement(String qName, String prefix, String namespace) {
        closePendingTag();
        Map<String, String> scope = new HashMap<>(m_scopes.isEmpty() ? Map.of() : m_scopes.peek());
        m_names.push(qName);
        m_scopes.push(scope);
        m_pendingTag = new StringBuilder("<").append(qName);
        if (namespace != null) {
            writeAttributeString(prefix == null ? "xmlns" : "xmlns:" + prefix, namespace);
        } else if (prefix == null && !scope.getOrDefault("", "").isEmpty()) {
            writeAttributeString("xmlns", "");
        }
    }

    @Override
    public void writeAttributeString(String name, String value) {
        if (m_pendingTag == null) {
            throw new XmlWriterException("No start tag open for attribute " + name, null);
        }
        String text = value == null ? "" : value;
        if (name.equals("xmlns") || name.startsWith("xmlns:")) {
            String prefix = name.equals("xmlns") ? "" : name.substring(6);
            if (text.equals(m_scopes.peek().get(prefix))) {
                return;
            }
            m_scopes.peek().put(prefix, text);
        }
        m_pendingTag.append(' ').append(name).append("=\"").append(escape(text, true)).append('"');
    }

    @Override
    public void writeElementString(String localName, String namespace, String value) {
        writeStartElement(localName, namespace);
        writeString(value);
        writeEndElement();
    }

    @Override
    public void writeString(String text) {
        closePendingTag();
        if (text != null) {
            write(escape(text, false));
        }
    }

    @Override
    public void writeEndElement() {
        if (m_names.isEmpty()) {
            throw new XmlWriterException("No element is open", null);
        }
        String qName = m_names.pop();
        m_scopes.pop();
        if (m_pendingTag != null) {
            m_rootWritten = true;
            write(m_pendingTag.append("/>").toString());
            m_pendingTag = null;
        } else {
            write("</" + qName + ">");
        }
    }

    @Override
    public void writeEndDocument() {
        while (!m_names.isEmpty()) {
            writeEndElement();
        }
        flush();
    }

    @Override
    public void flush() {
        try {
            m_out.flush();
        } catch (IOException e) {
            throw new XmlWriterException("Cannot flush XML output", e);
        }
    }

    @Override
    public void close() {
        try {
            m_out.close();
        } catch (IOException e) {
            throw new XmlWriterException("Cannot close XML output", e);
        }
    }

    private void closePendingTag() {
        if (m_pendingTag != null) {
            m_rootWritten = true;
            write(m_pendingTag.append('>').toString());
            m_pendingTag = null;
        }
    }

    private void write(String s) {
        try {
            m_out.write(s);
        } catch (IOException e) {
            throw new XmlWriterException("Cannot write XML output", e);
        }
    }

    private static String escape(String s, boolean attribute) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
                case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
