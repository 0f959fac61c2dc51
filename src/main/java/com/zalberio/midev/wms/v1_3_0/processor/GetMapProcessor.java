/*
 * Handles WMS 1.3.0 GetMap requests by passing the stored configuration, the request and the
 * output stream to the shared GetMap support routine.
 */
package com.zalberio.midev.wms.v1_3_0.processor;

import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.processor.GetMapProcessorSupport;
import com.zalberio.midev.wms.processor.IGetMapProcessor;
import com.zalberio.midev.wms.request.GetMapRequest;

import java.io.OutputStream;

/***
 * Processes the GetMap Request by handing it to the GetMapProcessorSupport.
 */
public final class GetMapProcessor implements IGetMapProcessor {

    /**
     * Stored without a null check and used unchanged on every request.
     */
    private final IWMSConfiguration m_configuration;

    public GetMapProcessor(final IWMSConfiguration configuration) {
        this.m_configuration = configuration;
    }

    @Override
    public void process(final GetMapRequest mapRequest, final OutputStream out) {
        GetMapProcessorSupport.process(m_configuration, mapRequest, out);
    }
}
