/*
 * The service's IWMSProxy: hands REQUEST=GetPath to the GetPath processor and every other request
 * to the request processor of the nearest supported version of its VERSION (or WMTVER), 1.1.1 when
 * the request names none.
 */
package com.zalberio.midev.wms;

import com.zalberio.midev.wms.processor.IGetPathProcessor;
import com.zalberio.midev.wms.request.WMSRequestParser;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WMSProxy implements IWMSProxy {
    private static final String GET_PATH = "GetPath";

    /**
     * Both processors and the GetPath processor are used without null checks, so all three must be
     * given.
     */
    private final IWMSRequestProcessor m_processor111;
    private final IWMSRequestProcessor m_processor130;
    private final IGetPathProcessor m_getPathProcessor;
    private final String m_configLocation;

    public WMSProxy(IWMSRequestProcessor processor111, IWMSRequestProcessor processor130,
                    IGetPathProcessor getPathProcessor, String configLocation) {
        m_processor111 = processor111;
        m_processor130 = processor130;
        m_getPathProcessor = getPathProcessor;
        m_configLocation = configLocation;
    }

    @Override
    public WMSResponse process(WMSServletRequest request) {
        // The map ignores key case, so "request" and "REQUEST" both match.
        Map<String, String> parameters = request.getParameterMap();
        // GetPath is checked before any version, so it is served whatever VERSION says. Its
        // processor writes into an in-memory buffer that becomes the text/plain body.
        if (GET_PATH.equalsIgnoreCase(parameters.get(WMSRequestParser.PARAM_REQUEST))) {
            WMSResponse response = new WMSResponse();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            m_getPathProcessor.process(out);
            response.setContentType("text/plain");
            response.setResponse(out.toByteArray());
            return response;
        }
        String version = parameters.get(WMSRequestParser.PARAM_VERSION);
        // A blank VERSION falls back to WMTVER. If both are blank, the nearest version below
        // yields 1.1.1.
        if (StringUtils.isBlank(version)) {
            version = parameters.get(WMSRequestParser.PARAM_WMTVER);
        }
        // Examples: 1.4 and 1.3.0 go to the 1.3.0 processor, while 1.2, 1.0.0 and unparsable parts
        // read as 0 go to 1.1.1.
        if (WMSVersion.getNearestSupportedVersion(version) == WMSVersion.VERSION_1_3_0) {
            return m_processor130.process(parameters);
        }
        return m_processor111.process(parameters);
    }

    @Override
    public String getConfigLocation() {
        return m_configLocation;
    }
}
