/*
 * Binds the Request element of a capabilities document, holding one OperationType each for
 * GetCapabilities, GetMap and GetFeatureInfo, written in that order. All three share the same
 * type, so each lists its formats and DCP endpoints alike; an operation left null is not
 * advertised.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for Request, one OperationType per supported operation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"getCapabilities", "getMap", "getFeatureInfo"})
@XmlRootElement(name = "Request")
public class Request {

    // Field names start with get because they mirror the operation names, which makes the
    // accessors read getGetCapabilities and setGetMap.
    @XmlElement(name = "GetCapabilities")
    protected OperationType getCapabilities;
    @XmlElement(name = "GetMap")
    protected OperationType getMap;
    @XmlElement(name = "GetFeatureInfo")
    protected OperationType getFeatureInfo;

    public OperationType getGetCapabilities() {
        return getCapabilities;
    }

    public void setGetCapabilities(final OperationType value) {
        this.getCapabilities = value;
    }

    public OperationType getGetMap() {
        return getMap;
    }

    public void setGetMap(final OperationType value) {
        this.getMap = value;
    }

    public OperationType getGetFeatureInfo() {
        return getFeatureInfo;
    }

    public void setGetFeatureInfo(final OperationType value) {
        this.getFeatureInfo = value;
    }
}
