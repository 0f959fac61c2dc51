/*
 * Binds the Capability section of WMS 1.3.0 capabilities, linking the request descriptions, the
 * exception formats and the root of the layer tree.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the Capability section: requests, exception formats and the root layer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"request", "exception", "layer"})
@XmlRootElement(name = "Capability")
public class Capability {

    // propOrder fixes the marshalled element order as Request, Exception, Layer, whatever order
    // the setters are called in. A field left null is omitted from the output.
    @XmlElement(name = "Request")
    protected Request request;
    @XmlElement(name = "Exception")
    protected Exception exception;
    @XmlElement(name = "Layer")
    protected Layer layer;

    public Request getRequest() {
        return request;
    }

    public void setRequest(final Request value) {
        this.request = value;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(final Exception value) {
        this.exception = value;
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer(final Layer value) {
        this.layer = value;
    }
}
