/*
 * Lists the three formats a request can choose for reporting errors, pairs each with a short
 * request name and a MIME type, and parses a request value into one of them.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;

/**
 * Indicates the format in which exceptions are reported.
 */
public enum WMSExceptionType {
    /**
     * Return exceptions drawn into the returned image.
     */
    IN_IMAGE("INIMAGE", "application/vnd.ogc.se_inimage"),

    /**
     * Return exceptions as a blank image.
     */
    BLANK("BLANK", "application/vnd.ogc.se_blank"),

    /**
     * Return exceptions as an XML document.
     */
    XML("XML", "application/vnd.ogc.se_xml")
    ;

    private final String m_name;
    private final String m_mimeType;

    WMSExceptionType(String name, String mimeType) {
        m_name = name;
        m_mimeType = mimeType;
    }

    /**
     * Get MIME type for exception format.
     * @return MIME type
     */
    public String getMimeType() {
      return m_mimeType;
    }

    /**
     * Get name to use in WMS request for this exception format.
     * @return exception name
     */
    public String getName() {
        return m_name;
    }

    /**
     * Get exception type from its name or MIME type.
     * @param exceptionType string value
     * @return exception type
     * @throws WMSRuntimeException if an invalid exception name is supplied
     */
    public static WMSExceptionType parse(String exceptionType) {
        for (WMSExceptionType e : WMSExceptionType.values()) {
            // Either form must match exactly and with the same case. "XML" and
            // "application/vnd.ogc.se_xml" both give XML, while "xml" matches nothing. A null
            // argument also matches nothing, because equals(null) is false.
            if (e.m_name.equals(exceptionType) || e.m_mimeType.equals(exceptionType)) {
                return e;
            }
        }

        // Reached when no constant matched, and the rejected text is passed along for the error
        // message.
        throw new WMSRuntimeException("WMSEx_InvalidExceptionType",
            WMSErrorCode.InvalidExceptionType, exceptionType);
    }
}
