package com.zalberio.midev.wms.processor;

import java.io.OutputStream;

/**
 * Interface for classes that process non standard get path requests.
 */
public interface IGetPathProcessor {
    /**
     * Process GetPath request and write response to output stream.
     * @param outputStream
     */
    public void process(OutputStream outputStream);
}
