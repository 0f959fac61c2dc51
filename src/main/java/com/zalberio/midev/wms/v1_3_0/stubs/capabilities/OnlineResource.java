/*
 * Binds an OnlineResource element that carries no child content, only type and href attributes in
 * the xlink namespace, so propOrder is empty. Written output therefore prefixes both attributes
 * with whatever prefix the marshaller binds to that namespace.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for OnlineResource, a simple xlink with type and href.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "OnlineResource")
public class OnlineResource {

    // The namespace is required here: without it the attributes would be written and read
    // unqualified, and an xlink:href in the input would not be picked up.
    @XmlAttribute(name = "type", namespace = "http://www.w3.org/1999/xlink")
    protected String type;
    @XmlAttribute(name = "href", namespace = "http://www.w3.org/1999/xlink")
    protected String href;

    public String getType() {
        return type;
    }

    public void setType(final String value) {
        this.type = value;
    }

    public String getHref() {
        return href;
    }

    public void setHref(final String value) {
        this.href = value;
    }
}
