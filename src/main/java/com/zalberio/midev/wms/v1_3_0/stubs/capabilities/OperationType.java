package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for an operation: its formats and DCP entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationType", propOrder = {"format", "dcpType"})
public class OperationType {

    @XmlElement(name = "Format")
    protected List<String> format;
    @XmlElement(name = "DCPType")
    protected List<DCPType> dcpType;

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<String> getFormat() {
        if (format == null) {
            format = new ArrayList<String>();
        }
        return format;
    }

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<DCPType> getDCPType() {
        if (dcpType == null) {
            dcpType = new ArrayList<DCPType>();
        }
        return dcpType;
    }
}
