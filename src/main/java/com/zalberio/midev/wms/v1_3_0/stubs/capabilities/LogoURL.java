/*
 * Binds the LogoURL element: a format string, usually a MIME type, and an OnlineResource link to
 * the image, written in that order. Either is omitted when null.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the LogoURL of an Attribution.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"format", "onlineResource"})
@XmlRootElement(name = "LogoURL")
public class LogoURL {

    @XmlElement(name = "Format")
    protected String format;
    @XmlElement(name = "OnlineResource")
    protected OnlineResource onlineResource;

    public String getFormat() {
        return format;
    }

    public void setFormat(final String value) {
        this.format = value;
    }

    public OnlineResource getOnlineResource() {
        return onlineResource;
    }

    public void setOnlineResource(final OnlineResource value) {
        this.onlineResource = value;
    }
}
