package com.zalberio.midev.wms.processor;

import com.zalberio.midev.wms.request.GetFeatureInfoRequest;

import java.io.OutputStream;

/**
 * Interface for classes that process WMS GetFeatureInfo requests.
 */
public interface IGetFeatureInfoProcessor {
    /**
     * Process WMS GetFeatureInfo request and write response to output stream.
     * @param featureInfoRequest
     * @param outputStream
     */
    public void process(GetFeatureInfoRequest featureInfoRequest, OutputStream outputStream);
}
