/*
 * A WMS failure: a message key into WMSMessages.properties, the OGC error code (may be null) and
 * the arguments that fill the message.
 */
package com.zalberio.midev.wms;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WMSRuntimeException extends RuntimeException {
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.zalberio.midev.wms.WMSMessages");

    private final WMSErrorCode m_errorCode;

    public WMSRuntimeException(String messageKey, WMSErrorCode errorCode, Object... arguments) {
        this(messageKey, errorCode, null, arguments);
    }

    public WMSRuntimeException(String messageKey, WMSErrorCode errorCode, Throwable cause, Object... arguments) {
        super(format(messageKey, arguments), cause);
        m_errorCode = errorCode;
    }

    public WMSErrorCode getErrorCode() {
        return m_errorCode;
    }

    private static String format(String messageKey, Object[] arguments) {
        try {
            return MessageFormat.format(MESSAGES.getString(messageKey), arguments);
        } catch (MissingResourceException | NullPointerException e) {
            // a key that is not in the bundle, such as an I/O message, is the message itself
            return messageKey;
        }
    }
}
