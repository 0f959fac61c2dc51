/*
 * Writes a WMS 1.3.0 error response to an output stream, as either an XML ServiceExceptionReport
 * or an image, depending on the EXCEPTIONS request parameter. sendError picks the exception type,
 * sets the response content type and then hands off to sendXML or sendImage. The XML path builds
 * report stub objects and marshals them with a new marshaller each call, all taken from one
 * JAXBContext shared by every instance. The image path passes the stored configuration to
 * WMSExceptionWriterSupport. The content type is set only for GetMap requests whose FORMAT is one
 * of the configured MIME types; otherwise null is passed.
 */
package com.zalberio.midev.wms.v1_3_0.processor;

import com.zalberio.midev.wms.IWMSExceptionWriter;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSExceptionWriterSupport;
import com.zalberio.midev.wms.WMSResponse;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.request.WMSExceptionType;
import com.zalberio.midev.wms.request.WMSRequestParser;
import com.zalberio.midev.wms.request.WMSRequestType;
import com.zalberio.midev.wms.v1_3_0.stubs.exception.ServiceExceptionReport;
import com.zalberio.midev.wms.v1_3_0.stubs.exception.ServiceExceptionType;

import java.io.OutputStream;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public final class WMSExceptionWriter implements IWMSExceptionWriter
{
    /**
     * Shared JAXBContext.
     */
    private static final JAXBContext JAXB_CONTEXT = createContext();

    /**
     * The server configuration.
     * Used to retrieve the error image, if required.
     */
    private final IWMSConfiguration m_configuration;

    /**
     * Instantiates the singleton JAXBContext.
     */
    private static JAXBContext createContext()
    {
        // This runs in the static initializer, so the thrown exception reaches the first user of
        // the class wrapped in ExceptionInInitializerError.
        try
        {
            // The context is built from the exception stub package, so it can marshal the
            // ServiceExceptionReport and ServiceExceptionType listed in that package's
            // ObjectFactory.
            return JAXBContext.newInstance("com.zalberio.midev.wms.v1_3_0.stubs.exception");
        }
        catch (final JAXBException ex)
        {
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse",
                                          WMSErrorCode.InternalServerError,
                                          ex);
        }
    }

    /**
     * Creates a new ExceptionWriter.
     * @param configuration the configuration.
     * Used to retrieve error images.
     */
    public WMSExceptionWriter(final IWMSConfiguration configuration)
    {
        // The configuration may be null; sendError then never sets a MIME type, and the same null
        // is passed on for image output.
        m_configuration = configuration;
    }

    /**
     * {@inheritDoc}
     */
    public void sendError(final WMSRuntimeException e,
                          final WMSResponse response,
                          final OutputStream outputStream,
                          final Map<String, String> requestParameters)
    {
        WMSExceptionType exceptionType;

        // The lookup uses the exact key EXCEPTIONS, so any case normalisation of parameter keys
        // must happen before this call.
        final String exceptionTypeString = requestParameters.get("EXCEPTIONS");

        String mimeType = null;
        if (exceptionTypeString != null)
        {
            try
            {
                exceptionType = WMSExceptionType.parse(exceptionTypeString);
            }
            catch (final WMSRuntimeException ex)
            {
                // A value that cannot be parsed falls back to XML instead of failing, so a bad
                // EXCEPTIONS value still yields an XML report.
                exceptionType = WMSExceptionType.XML;
            }

            // If not XML, then need the MIME type.
            if (exceptionType != WMSExceptionType.XML)
            {
                WMSRequestType requestType = null;
                try
                {
                    requestType = WMSRequestParser.getWMSRequestType(requestParameters);
                    // Only GetMap requests have their FORMAT echoed back; for other request types,
                    // or when the type cannot be parsed, the content type stays null.
                    if (requestType != null && requestType == WMSRequestType.GetMap)
                    {
                        final String format = requestParameters.get("FORMAT");

                        if (format != null && m_configuration != null)
                        {
                            // Only the membership check is lower-cased; the original spelling
                            // becomes the content type, so FORMAT=Image/PNG matches a configured
                            // image/png but is sent as Image/PNG.
                            if (m_configuration.getSupportedMIMETypes().contains(format.toLowerCase()))
                            {
                                mimeType = format;
                            }
                        }
                    }
                }
                catch (final WMSRuntimeException ex)
                {
                    // Catch and ignore; if we cant parse the
                    // request type the content type stays unset.
                }
            }
        }
        else // EXCEPTIONS=XML is the default, so mime type is irrelevant.
        {
            exceptionType = WMSExceptionType.XML;
        }

        // This is called before any bytes are written; on the XML path, and whenever no supported
        // format was found, it passes null.
        response.setContentType(mimeType);

        switch (exceptionType)
        {
            case XML:
                sendXML(e, outputStream);
                break;
            // IN_IMAGE passes the exception message to the image writer, while BLANK passes a null
            // message.
            case IN_IMAGE:
                sendImage(e.getMessage(), outputStream, requestParameters);
                break;
            case BLANK:
                sendImage(null, outputStream, requestParameters);
                break;
            // Any other constant writes nothing to the stream.
            default:
                break;
        }
    }

    /**
     * Sends the exception report in XML format.
     * @param e the exception
     * @param outputStream the output stream
     * Cannot be null.
     */
    public static void sendXML(final WMSRuntimeException e,
                               final OutputStream outputStream)
    {
        final ServiceExceptionReport report = new ServiceExceptionReport();
        // The getter of the stub would also report 1.3.0 for a null version, but marshalling reads
        // the field, so it is set explicitly.
        report.setVersion("1.3.0");

        final ServiceExceptionType exceptionType = new ServiceExceptionType();

        // A null error code leaves the code attribute out; otherwise the constant's name becomes
        // the code, for example InternalServerError.
        final WMSErrorCode errorCode = e.getErrorCode();
        if (errorCode != null)
        {
            exceptionType.setCode(errorCode.name());
        }

        exceptionType.setValue(e.getMessage());

        // Each report carries exactly one ServiceException entry.
        report.getServiceException().add(exceptionType);

        try
        {
            // A new marshaller is made for each write because JAXB marshallers are not
            // thread-safe, while the shared context is.
            createMarshaller().marshal(report, outputStream);
        }
        catch (final JAXBException ex)
        {
            // Marshalling failures are rethrown with a null error code, unlike failures to create
            // the context or marshaller, which use InternalServerError.
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", null, ex);
        }
    }

    /**
     * Sends a blank image or an image with text rendered on it.
     * @param msg the exception message.
     * @param outputStream the output stream
     * @param requestParameters the request parameters
     */
    public void sendImage(final String msg,
                          final OutputStream outputStream,
                          final Map<String, String> requestParameters)
    {
        // The configuration of this instance is passed on, which is why this method, unlike
        // sendXML, is not static.
        WMSExceptionWriterSupport.sendImage(msg, outputStream, m_configuration, requestParameters);
    }

    /**
     * Instantiates a JAXB Marshaller from the shared JAXBContext.
     */
    private static Marshaller createMarshaller()
    {
        try
        {
            Marshaller marshaller = JAXB_CONTEXT.createMarshaller();
            // Adds an xsi:schemaLocation to the root element that pairs the OGC namespace with the
            // WMS 1.3.0 exception schema.
            marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,
                                   "http://www.opengis.net/ogc http://schemas.opengis.net/wms/1.3.0/exceptions_1_3_0.xsd");
            return marshaller;
        }
        catch (final JAXBException ex)
        {
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", WMSErrorCode.InternalServerError, ex);
        }
    }
}
