/*
 * As a JAX-RS provider, maps any Throwable that reaches it to an HTTP 500 response whose body is
 * the exception's message.
 */
package com.zalberio.midev.wms.rest.v1;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public final class WMSServiceExceptionProvider implements ExceptionMapper<Throwable> {

	@Override
	public Response toResponse(Throwable t) {
		// The body is just the message text, with no stack trace or exception type.
		return Response.status(Status.INTERNAL_SERVER_ERROR).entity(t.getMessage()).build();
	}
	
}
