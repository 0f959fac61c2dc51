/*
 * The answer to one WMS request: the body as bytes and the content type to send it with.
 */
package com.zalberio.midev.wms;

public class WMSResponse {
    private String m_contentType;
    private byte[] m_response = new byte[0];

    public String getContentType() {
        return m_contentType;
    }

    public void setContentType(String contentType) {
        m_contentType = contentType;
    }

    public byte[] getResponse() {
        return m_response;
    }

    public void setResponse(byte[] response) {
        m_response = response;
    }
}
