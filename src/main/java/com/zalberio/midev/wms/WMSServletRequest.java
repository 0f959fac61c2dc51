/*
 * A WMS request as the REST service received it: its headers and its parameters, the parameters
 * looked up without regard to case as OGC parameter names require.
 */
package com.zalberio.midev.wms;

import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class WMSServletRequest {
    private final Map<String, String> m_headers;
    private final CaseInsensitiveMap<String, String> m_parameterMap;

    public WMSServletRequest(Map<String, String> headers, Map<String, String> parameters) {
        m_headers = headers;
        m_parameterMap = new CaseInsensitiveMap<>(parameters);
    }

    public Map<String, String> getHeaders() {
        return m_headers;
    }

    public CaseInsensitiveMap<String, String> getParameterMap() {
        return m_parameterMap;
    }
}
