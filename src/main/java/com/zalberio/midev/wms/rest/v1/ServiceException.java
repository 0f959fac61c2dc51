/*
 * Checked exception that the REST handlers declare, with an optional message and cause.
 */
package com.zalberio.midev.wms.rest.v1;

public final class ServiceException extends Exception {

	public ServiceException() {
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
