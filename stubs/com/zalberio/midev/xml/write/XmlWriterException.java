// Stand-in for the outside mapping SDK: unchecked failure raised by the XML writer.
package com.zalberio.midev.xml.write;

public class XmlWriterException extends RuntimeException {

    public XmlWriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
