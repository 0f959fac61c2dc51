/*
 * Binds one ServiceException entry of an exception report: the element's text content is the
 * message, while code and locator are attributes. It has no root element annotation, so it is only
 * written as a child of another bound element.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.exception;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One ServiceException entry: the message text and its code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceExceptionType", propOrder = {"value"})
public class ServiceExceptionType {

    // XmlValue makes the message the element's text, which is why propOrder lists only this field.
    @XmlValue
    protected String value;
    // Code strings such as LayerNotDefined or InvalidSRS, which the tests search for as
    // code="...".
    @XmlAttribute(name = "code")
    protected String code;
    @XmlAttribute(name = "locator")
    protected String locator;

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String value) {
        this.code = value;
    }

    public String getLocator() {
        return locator;
    }

    public void setLocator(final String value) {
        this.locator = value;
    }
}
