/*
 * Writes the configured file paths to a stream as a single comma-separated UTF-8 string.
 */
package com.zalberio.midev.wms.v1_3_0.processor;

import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.processor.IGetPathProcessor;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Implementation for the GetPath Processor
 *
 */
public final class GetPathProcessor implements IGetPathProcessor {

    private final List<String> m_confFiles;

    /**
     * Constructs an instance of the GetPathProcessor
     *
     * @param  confFiles A list of configuration files.
     */
    public GetPathProcessor(final List<String> confFiles) {
        m_confFiles = confFiles;
    }

    @Override
    public void process(final OutputStream out) {
        StringBuilder configs = new StringBuilder();
        // Each entry is trimmed, and commas go only between entries; [" a.xml", "b.xml "] gives
        // "a.xml,b.xml". An empty list writes zero bytes.
        for (int i = 0; i < m_confFiles.size(); i++) {
            if (i > 0) {
                configs.append(",");
            }
            configs.append(m_confFiles.get(i).trim());
        }
        try {
            // The stream is left open here, and an IOException is rethrown as a
            // WMSRuntimeException with no error code.
            out.write(configs.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new WMSRuntimeException(ex.getMessage(), null, ex);
        }
    }
}
