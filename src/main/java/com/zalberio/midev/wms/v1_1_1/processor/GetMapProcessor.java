/*
 * Handles GetMap for WMS 1.1.1 by passing the configuration, the parsed request and the output
 * stream to a shared support routine.
 */
package com.zalberio.midev.wms.v1_1_1.processor;

import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.processor.GetMapProcessorSupport;
import com.zalberio.midev.wms.processor.IGetMapProcessor;
import com.zalberio.midev.wms.request.GetMapRequest;

import java.io.OutputStream;

public final class GetMapProcessor implements IGetMapProcessor {

    private final IWMSConfiguration m_configuration;

    /**
     * Instantiates a new get map processor.
     *
     * @param configuration the configuration
     */
    public GetMapProcessor(IWMSConfiguration configuration) {
        m_configuration = configuration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void process(GetMapRequest mapRequest, OutputStream out) {
        // Rendering is done entirely by the shared support code, using this instance's
        // configuration.
        GetMapProcessorSupport.process(m_configuration, mapRequest, out);
    }
}
