/*
 * Writes a failed request's exception to the response in the format the request asks for.
 */
package com.zalberio.midev.wms;

import java.io.OutputStream;
import java.util.Map;

public interface IWMSExceptionWriter {

    void sendError(WMSRuntimeException e, WMSResponse response, OutputStream outputStream, Map<String, String> requestParameters);
}
