/*
 * Handles WMS 1.3.0 GetFeatureInfo requests by passing the stored configuration, the request and
 * the output stream to the shared support routine, which does all the work.
 */
package com.zalberio.midev.wms.v1_3_0.processor;

import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.processor.GetFeatureInfoProcessorSupport;
import com.zalberio.midev.wms.processor.IGetFeatureInfoProcessor;
import com.zalberio.midev.wms.request.GetFeatureInfoRequest;

import java.io.OutputStream;

/***
 * GetFeatureInfo Processor for the WMS 1.3.0
 */
public final class GetFeatureInfoProcessor implements IGetFeatureInfoProcessor {

    /**
     * Not null-checked here, unlike in the capabilities processor.
     */
    private final IWMSConfiguration m_configuration;

    /***
     * Constructor for GetFeatureInfo Processor
     *
     * @param configuration WMS Configuration
     */
    public GetFeatureInfoProcessor(final IWMSConfiguration configuration) {
        this.m_configuration = configuration;
    }

    @Override
    public void process(final GetFeatureInfoRequest request,
                        final OutputStream out) {

        GetFeatureInfoProcessorSupport.process(m_configuration, request, out);
    }
}
