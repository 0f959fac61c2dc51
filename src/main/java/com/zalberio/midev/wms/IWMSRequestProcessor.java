/*
 * Processes the parameters of one WMS request of a single version into a response.
 */
package com.zalberio.midev.wms;

import java.util.Map;

public interface IWMSRequestProcessor {

    WMSResponse process(Map<String, String> parameterMap);

    IWMSExceptionWriter getExceptionWriter();
}
