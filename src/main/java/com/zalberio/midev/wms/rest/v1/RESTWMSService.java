/*
 * Exposes a WMS endpoint through JAX-RS. GET and POST requests become a WMSServletRequest built
 * from the servlet headers and parameters, which is handed to the proxy, and the proxy's bytes and
 * content type become the HTTP response. A second path returns the proxy's configuration location
 * as a one-key JSON object. Every handler first stores the caller's authorization header and
 * security context in the single RSSecurityContext held by this instance, which keeps them apart
 * for each request's thread.
 */
package com.zalberio.midev.wms.rest.v1;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.ogc.util.OGCUtilities;
import com.zalberio.midev.persistence.json.jackson.ObjectMapperFactory;
import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.security.SecurityContextHolder;
import com.zalberio.midev.wms.IWMSProxy;
import com.zalberio.midev.wms.WMSResponse;
import com.zalberio.midev.wms.WMSServletRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.lang3.StringUtils;

@Path("/")
public final class RESTWMSService {
	private static Logger LOG = LoggerFactory.getLogger(RESTWMSService.class);

	private IWMSProxy m_proxy;

	private RSSecurityContext m_security;
	
	private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.defaultInstance();

	public RESTWMSService(IWMSProxy proxy) {
		m_proxy = proxy;
		m_security = new RSSecurityContext();
		// Registering the context makes it reachable through SecurityContextHolder, and each later
		// setCredential call sets the calling thread's credential in this same registered object.
		SecurityContextHolder.getSecurityContexts().add(m_security);
		LOG.info("WMS: WMS Service is started.");
	}

	@GET
	public Response doGet (@Context HttpServletRequest request, @Context HttpServletResponse response,
						   @Context SecurityContext securityContext,  @HeaderParam(HttpHeaders.AUTHORIZATION) String theAuthString) throws ServiceException {
		m_security.setCredential(theAuthString, securityContext);
		WMSServletRequest getRequest = new WMSServletRequest (
				OGCUtilities.getHeaders(request),
				OGCUtilities.getParameters(request));

		// The wrapper gathers the proxy's bytes in memory, and the servlet response itself is not
		// written here; the bytes are returned as the entity below.
		BufferedHttpServletResponseWrapper responseWrapper = new BufferedHttpServletResponseWrapper(response);

		ResponseBuilder responseBuilder = Response.ok();

		WMSResponse res = null;

		try {
			res = m_proxy.process(getRequest);
			responseWrapper.getOutputStream().write(res.getResponse());
			// When the proxy supplies no content type, the response falls back to text/xml.
			String contentType = res.getContentType();
			if (contentType != null) {
				responseBuilder.type(contentType);
			} else {
				responseBuilder.type(MediaType.TEXT_XML_TYPE);
			}
		}
		catch (Exception ex) {
			// Any failure, including a null WMSResponse that breaks the getResponse call, is
			// logged and rethrown as a WebApplicationException.
			LOG.error("WMS: Error processing request.", ex);
			throw new WebApplicationException(ex);
		}

		return responseBuilder.entity(responseWrapper.getBuffer().toByteArray()).build();
	}
	
	@POST
	public Response doPost (@Context HttpServletRequest request, @Context HttpServletResponse response,
							@Context SecurityContext securityContext,  @HeaderParam(HttpHeaders.AUTHORIZATION) String theAuthString) throws ServiceException {
		m_security.setCredential(theAuthString, securityContext);
		// POST reuses the GET handler unchanged, so both verbs give the same response for the same
		// headers and parameters.
		return doGet(request, response, securityContext, theAuthString);
	}

	/**
	 * @return Service configuration file and/or directory location
	 */
	@Path("/internal/configuration/location")
	@Produces(value = MediaType.APPLICATION_JSON)
	@GET
	public Response getServiceConfigurationLocation(@Context SecurityContext securityContext, @HeaderParam(HttpHeaders.AUTHORIZATION) String theAuthString) {

		m_security.setCredential(theAuthString, securityContext);
		final String location = m_proxy.getConfigLocation();

		// A null or empty location gives a 500 with a plain text message instead of JSON.
		if (StringUtils.isEmpty(location)) {
			return Response.serverError().entity("Location unknown").build();
		}
		else {
			// The JSON is written only when the runtime streams the entity; for example, a
			// location of /opt/conf produces {"location":"/opt/conf"}.
			ResponseBuilder builder = Response.ok(
					new StreamingOutput() {
						@Override
						public void write(OutputStream outputStream) throws IOException, WebApplicationException {
							JACKSON_OBJECT_MAPPER.writeValue(outputStream, wrapResult("location", location));
						}
					}, MediaType.APPLICATION_JSON_TYPE);

			return builder.build();
		}
	}


	/**
	 * Utility method to wrap a Map around an object with a key.
	 *
	 * @param key
	 * @param value
	 * @return Map
	 */
	private Map<String, Object> wrapResult(String key, Object value) {
		// singletonMap gives an immutable one-entry map, which Jackson serializes as an object
		// with a single field.
		return Collections.singletonMap(key, value);
	}

	/**
	 * Each name keeps only the value that getHeader returns, so a header sent several times
	 * collapses to a single entry.
	 */
	private HashMap<String, String> getHeaderMap(HttpServletRequest req) {
		HashMap<String, String> headerMap = new HashMap<String, String>();

		Enumeration<String> headerEnumeration = req.getHeaderNames();
		while (headerEnumeration.hasMoreElements()) {
			String key = headerEnumeration.nextElement();
			headerMap.put(key, req.getHeader(key));
		}

		return headerMap;
	}
}
