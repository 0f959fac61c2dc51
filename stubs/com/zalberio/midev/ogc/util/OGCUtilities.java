// Stand-in for the outside mapping SDK: reads headers and parameters of a servlet request into maps.
package com.zalberio.midev.ogc.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
        // a form body the container left unread, because the REST layer took the stream first
        if (r.getContentType() != null && r.getContentType().startsWith("application/x-www-form-urlencoded")) {
            try {
                for (String pair : new String(r.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    if (!nameValue[0].isEmpty()) {
                        parameters.putIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                                nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return parameters;
    }
}
