/*
 * Handles GetFeatureInfo for WMS 1.1.1 by handing the configuration, the request and the output
 * stream to a shared support routine.
 */
package com.zalberio.midev.wms.v1_1_1.processor;

import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.processor.GetFeatureInfoProcessorSupport;
import com.zalberio.midev.wms.processor.IGetFeatureInfoProcessor;
import com.zalberio.midev.wms.request.GetFeatureInfoRequest;

import java.io.OutputStream;

public final class GetFeatureInfoProcessor implements IGetFeatureInfoProcessor {

    private final IWMSConfiguration m_configuration;

    /**
     * Instantiates a new get feature info processor.
     *
     * @param configuration the configuration
     */
    public GetFeatureInfoProcessor(IWMSConfiguration configuration) {
        m_configuration = configuration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void process(GetFeatureInfoRequest request, OutputStream out) {
        // All of the query and response work happens in the shared support code; this class only
        // supplies its configuration.
        GetFeatureInfoProcessorSupport.process(m_configuration, request, out);
    }
}
