/*
 * Binds the WMS_Capabilities root element, the entry point from which JAXB reaches every other
 * capabilities class. It holds the Service and Capability sections as child elements, written in
 * that order, and version and updateSequence as attributes. Null parts are omitted on output.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the WMS_Capabilities root: the Service and Capability sections.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"service", "capability"})
@XmlRootElement(name = "WMS_Capabilities")
public class WMSCapabilities {

    @XmlElement(name = "Service")
    protected Service service;
    @XmlElement(name = "Capability")
    protected Capability capability;
    // Kept as text, so a version such as 1.3.0 is compared and written as a string, never parsed
    // as a number.
    @XmlAttribute(name = "version")
    protected String version;
    // Optional attribute, left out when null.
    @XmlAttribute(name = "updateSequence")
    protected String updateSequence;

    public Service getService() {
        return service;
    }

    public void setService(final Service value) {
        this.service = value;
    }

    public Capability getCapability() {
        return capability;
    }

    public void setCapability(final Capability value) {
        this.capability = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String value) {
        this.version = value;
    }

    public String getUpdateSequence() {
        return updateSequence;
    }

    public void setUpdateSequence(final String value) {
        this.updateSequence = value;
    }
}
