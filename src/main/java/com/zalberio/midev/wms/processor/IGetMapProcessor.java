package com.zalberio.midev.wms.processor;

import com.zalberio.midev.wms.request.GetMapRequest;

import java.io.OutputStream;

/**
 * Defines a WMS GetMap request processor.
 */
public interface IGetMapProcessor {
    /**
     * Processes the GetMap request and writes the result to the output stream.
     * @param mapRequest
     * @param outputStream
     */
    public void process(GetMapRequest mapRequest, OutputStream outputStream);
}
