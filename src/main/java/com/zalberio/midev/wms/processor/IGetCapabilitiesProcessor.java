/*
 * Writes a GetCapabilities response to a stream and reports which WMSVersion it serves.
 */
package com.zalberio.midev.wms.processor;

import com.zalberio.midev.wms.WMSVersion;

import java.io.OutputStream;

public interface IGetCapabilitiesProcessor {

    void process(OutputStream out);

    WMSVersion getWMSVersion();
}
