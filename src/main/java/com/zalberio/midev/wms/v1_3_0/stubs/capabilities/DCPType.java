/*
 * Wraps a single HTTP child so an operation can list its distributed computing platforms; the HTTP
 * object carries the actual Get and Post endpoints.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for DCPType, which holds the HTTP element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"http"})
@XmlRootElement(name = "DCPType")
public class DCPType {

    @XmlElement(name = "HTTP")
    protected HTTP http;

    public HTTP getHTTP() {
        return http;
    }

    public void setHTTP(final HTTP value) {
        this.http = value;
    }
}
