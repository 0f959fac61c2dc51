/*
 * Reports a failed WMS 1.1.1 request in the format chosen by the EXCEPTIONS parameter. The
 * response is either an XML ServiceExceptionReport or an image produced by shared support code.
 * The image is the error message for IN_IMAGE or empty for BLANK. The content type is set on the
 * response before any body bytes are written.
 */
package com.zalberio.midev.wms.v1_1_1.processor;

import com.zalberio.midev.wms.IWMSExceptionWriter;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSExceptionWriterSupport;
import com.zalberio.midev.wms.WMSResponse;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.request.WMSExceptionType;
import com.zalberio.midev.wms.request.WMSRequestParser;
import com.zalberio.midev.wms.request.WMSRequestType;
import com.zalberio.midev.xml.write.IXmlWriter;
import com.zalberio.midev.xml.write.XmlWriterImpl;

import java.io.OutputStream;
import java.util.Map;

public final class WMSExceptionWriter implements IWMSExceptionWriter {

    /**
     * DTD referenced in the DOCTYPE of every XML exception report.
     */
    private static final String DTD_URL = "http://schemas.opengis.net/wms/1.1.1/exception_1_1_1.dtd";

    private final IWMSConfiguration m_configuration;

    public WMSExceptionWriter(IWMSConfiguration configuration) {
        m_configuration = configuration;
    }

    /**
     * Sends an error message back to the client.
     * Sets the content type and writes the exception in the requested format.
     *
     * @param e                the exception
     * @param response         the response
     * @param outputStream     the output stream
     * @param requestParameters the request parameters
     */
    @Override
    public void sendError(WMSRuntimeException e, WMSResponse response, OutputStream outputStream, Map<String, String> requestParameters) {
        // The parameter map is looked up with the upper-case key EXCEPTIONS, so keys must already
        // be normalized that way.
        final String exceptionValue = requestParameters.get("EXCEPTIONS");
        WMSExceptionType exceptionType;
        String contentType = null;
        if (exceptionValue != null) {
            try {
                exceptionType = WMSExceptionType.parse(exceptionValue);
            } catch (WMSRuntimeException ex) {
                // An unparseable EXCEPTIONS value falls back to XML instead of raising a second
                // error.
                exceptionType = WMSExceptionType.XML;
            }

            // Only image-style exceptions may use the GetMap FORMAT as their content type; XML
            // always uses its own MIME type.
            if (exceptionType != WMSExceptionType.XML) {

                //check if the request is a getmap and MIME type is correct
                WMSRequestType requestType = null;
                try {
                    requestType = WMSRequestParser.getWMSRequestType(requestParameters);
                    if (requestType != null && requestType == WMSRequestType.GetMap) {
                        String mimeType = requestParameters.get("FORMAT");
                        //if the getmap mime type is the right format use it for the in image and blank exception writing
                        if (mimeType != null && m_configuration != null && m_configuration.getSupportedMIMETypes().contains(mimeType.toLowerCase())) {
                            contentType = mimeType;
                        }
                    }
                } catch (WMSRuntimeException ex) { //NOPMD

                }
            }
        } else {
            exceptionType = WMSExceptionType.XML;
        }

        // When no usable GetMap format was found, including when the request type cannot be
        // parsed, the exception type's own MIME type is used.
        if (contentType == null) {
            contentType = exceptionType.getMimeType();
        }

        // Set before the body is written, because image and XML output go straight to the stream.
        response.setContentType(contentType);

        switch (exceptionType) {
            case XML:
                WMSErrorCode errorCode = e.getErrorCode();
                String code = null;
                if (errorCode != null) {
                    // The error code's enum name becomes the code attribute; with no error code,
                    // the attribute is omitted.
                    code = errorCode.name();
                }
                sendXML(e, code, outputStream);
                break;
            case IN_IMAGE:
                sendImage(e.getMessage(), outputStream, requestParameters);
                break;
            case BLANK:
                // BLANK passes a null message, so the image carries no text.
                sendImage(null, outputStream, requestParameters);
                break;
            default:
                break;
        }
    }

    /**
     * A static implementation of the XML writing, makes it easier to test in one location.
     *
     * @param ex           the exception
     * @param code         the error code
     * @param outputStream the output stream
     */
    public static void sendXML(WMSRuntimeException ex, String code, OutputStream outputStream) {

        // The writer wraps the caller's stream directly, so each step is written straight to the
        // response and nothing is buffered here.
        IXmlWriter writer = new XmlWriterImpl(outputStream);

        writer.writeStartDocument();
        writer.writeDocType("ServiceExceptionReport", null, DTD_URL, null);

        writer.writeStartElement("ServiceExceptionReport", null);
        writer.writeAttributeString("version", "1.1.1"); //DO NOT CHANGE

        writer.writeStartElement("ServiceException", null);
        if (code != null) {
            writer.writeAttributeString("code", code);
        }

        // The exception message becomes the text content of ServiceException.
        writer.writeString(ex.getMessage());
        writer.writeEndElement();

        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
        // Closing the writer ends this output; nothing else is written after the report.
        writer.close();
    }

    private void sendImage(String msg, OutputStream outputStream, Map<String, String> requestParameters) {
        // Image exceptions need the configuration and the request parameters, so they are handled
        // by the instance method rather than the static XML path.
        WMSExceptionWriterSupport.sendImage(msg, outputStream, m_configuration, requestParameters);
    }

}
