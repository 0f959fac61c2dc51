// Stand-in for the outside mapping SDK: reads headers and parameters of a servlet request into maps.
package com.zalberio.midev.ogc.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

public final class OGCUtilities {

    private OGCUtilities() {
    }

    /** Each header name with its first value. */
    public static Map<String, String> getHeaders(HttpServletRequest r) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (r.getHeaderNames() != null) {
            for (String name : Collections.list(r.getHeaderNames())) {
                headers.put(name, r.getHeader(name));
            }
        }
        return headers;
    }

    /** Each parameter name (query string or form body) with its first value. */
    public static Map<String, String> getParameters(HttpServletRequest r) {
        Map<String, String> parameters = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> entry : r.getParameterMap().entrySet()) {
            String[] values = entry.getValue();
            parameters.put(entry.getKey(), values != null && values.length > 0 ? values[0] : null);
        }
        return parameters;
    }
}
