/*
 * Turns a map of WMS request parameters into a WMSResponse that holds a content type and a body as
 * bytes. The parameters are parsed into a WMSRequest, which is sent by its request type to one of
 * three injected processors, and each processor writes into an in-memory buffer. Capabilities
 * output is also run through the pretty printer before its bytes are stored. Exceptions from
 * parsing or processing are logged and turned into an error body by the injected exception writer,
 * so they reach the caller as a response rather than as a thrown exception.
 */
package com.zalberio.midev.wms.processor;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.wms.IWMSExceptionWriter;
import com.zalberio.midev.wms.IWMSRequestProcessor;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSResponse;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.request.WMSRequest;
import com.zalberio.midev.wms.request.WMSRequestParser;
import com.zalberio.midev.wms.request.WMSRequestType;
import com.zalberio.midev.xml.PrettyPrinter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IWMSRequestProcessor interface.
 */
public class WMSRequestProcessor implements IWMSRequestProcessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(WMSRequestProcessor.class);

    private final IWMSConfiguration m_configuration;
    /**
     * Passed unchanged to the request parser on every call; what the codes change is decided
     * there.
     */
    private final List<String> m_epsgCodesWithLatLongAxisOrder;
    private final IWMSExceptionWriter m_exceptionWriter;
    private final IGetCapabilitiesProcessor m_getCapabilitiesProcessor;
    private final IGetMapProcessor m_getMapProcessor;
    private final IGetFeatureInfoProcessor m_getFeatureInfoProcessor;

    public WMSRequestProcessor(IWMSConfiguration configuration, List<String> epsgCodesWithLatLongAxisOrder,
                               IGetCapabilitiesProcessor getCapabilitiesProcessor, IGetMapProcessor getMapProcessor,
                               IGetFeatureInfoProcessor getFeatureInfoProcessor, IWMSExceptionWriter exceptionWriter) {
        m_configuration = configuration;
        m_epsgCodesWithLatLongAxisOrder = epsgCodesWithLatLongAxisOrder;
        m_getCapabilitiesProcessor = getCapabilitiesProcessor;
        m_getMapProcessor = getMapProcessor;
        m_getFeatureInfoProcessor = getFeatureInfoProcessor;
        m_exceptionWriter = exceptionWriter;
    }

    /**
     * The content type is set before the processor writes. If the processor then throws, the
     * response handed to the exception writer may already carry that type, and the writer receives
     * the response object so it can change what it needs.
     */
    @Override
    public WMSResponse process(Map<String, String> parameterMap) {
        WMSResponse response = new WMSResponse();
        // Not final, because the GetCapabilities branch swaps in a different buffer before the
        // bytes are copied out.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            final WMSRequest wmsRequest = WMSRequestParser.parse(m_configuration, m_epsgCodesWithLatLongAxisOrder, parameterMap);
            final WMSRequestType wmsRequestType = wmsRequest.getRequestType();

            switch (wmsRequestType) {
                case GetCapabilities:
                    response.setContentType(wmsRequest.getCapabilitiesRequest().getMIMEType());
                    // The capabilities processor gets only the stream; the request's MIME type is
                    // used only for the content type above.
                    m_getCapabilitiesProcessor.process(outputStream);
                    // use the pretty print output stream
                    ByteArrayOutputStream pretty = new ByteArrayOutputStream();
                    // Reads the whole raw buffer and writes the formatted result into a new one.
                    // Reassigning outputStream is what makes the final copy below store the
                    // formatted bytes instead of the raw ones.
                    PrettyPrinter.prettyPrint(new ByteArrayInputStream(outputStream.toByteArray()), pretty);
                    outputStream = pretty;
                    break;
                case GetFeatureInfo:
                    response.setContentType(wmsRequest.getFeatureInfoRequest().getMIMEType());
                    m_getFeatureInfoProcessor.process(wmsRequest.getFeatureInfoRequest(), outputStream);
                    break;
                case GetMap:
                    response.setContentType(wmsRequest.getMapRequest().getMIMEType());
                    m_getMapProcessor.process(wmsRequest.getMapRequest(), outputStream);
                    break;
                default:
                    // Reached only by a request type that has no case above; it is reported
                    // through the same error path as parse failures.
                    throw new WMSRuntimeException("WMSEx_InvalidRequestType",
                            WMSErrorCode.InvalidRequestType, wmsRequest.getRequestType());
            }

            // Runs only when dispatch finished. Bytes a processor wrote before failing are
            // dropped, because both error paths write into a fresh buffer.
            response.setResponse(outputStream.toByteArray());
        } catch (WMSRuntimeException e) {
            // A WMSRuntimeException goes to the writer unchanged, so its own error code and
            // message key reach the client.
            LOGGER.error(e.getMessage(), e);

            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            m_exceptionWriter.sendError(e, response, out, parameterMap);
            response.setResponse(out.toByteArray());
        } catch (Exception ex) {
            // Any other exception is wrapped as InternalServerError with the original as the
            // cause, so the writer only ever receives a WMSRuntimeException.
            LOGGER.error(ex.getMessage(), ex);

            final WMSRuntimeException exception = new WMSRuntimeException("WMSEx_ErrorWritingResponse",
                    WMSErrorCode.InternalServerError, ex);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            m_exceptionWriter.sendError(exception, response, out, parameterMap);
            response.setResponse(out.toByteArray());
        }

        return response;
    }

    @Override
    public IWMSExceptionWriter getExceptionWriter() {
        // Returns the same writer that process uses for its error bodies.
        return m_exceptionWriter;
    }
}
