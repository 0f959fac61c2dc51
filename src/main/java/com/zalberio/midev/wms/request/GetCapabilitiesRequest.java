/*
 * Holds the single parameter of a GetCapabilities request, its MIME type, which the request
 * processor copies into the response content type.
 */
package com.zalberio.midev.wms.request;

/**
 * Encapsulates WMS GetCapabilities request parameters.
 */
public final class GetCapabilitiesRequest {
    private String m_mimeType;

    /**
     * Gets requested MIME type.
     * @return MIME type
     */
    public String getMIMEType() {
        return m_mimeType;
    }

    /**
     * Sets the requested MIME type.
     * @param mimeType MIME type
     */
    public void setMIMEType(String mimeType) {
        m_mimeType = mimeType;
    }
}
