/*
 * Binds the BoundingBox element of WMS 1.3.0 capabilities: one box given in a single CRS as five
 * attributes.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for a BoundingBox in one CRS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "BoundingBox")
public class BoundingBox {

    // Holds the CRS code that the four ordinates below are expressed in.
    @XmlAttribute(name = "CRS")
    protected String crs;
    // The ordinates are primitive doubles, so an unset one is 0 and is still written as an
    // attribute, never left out.
    @XmlAttribute(name = "minx")
    protected double minx;
    @XmlAttribute(name = "miny")
    protected double miny;
    @XmlAttribute(name = "maxx")
    protected double maxx;
    @XmlAttribute(name = "maxy")
    protected double maxy;

    public String getCRS() {
        return crs;
    }

    public void setCRS(final String value) {
        this.crs = value;
    }

    public double getMinx() {
        return minx;
    }

    public void setMinx(final double value) {
        this.minx = value;
    }

    public double getMiny() {
        return miny;
    }

    public void setMiny(final double value) {
        this.miny = value;
    }

    public double getMaxx() {
        return maxx;
    }

    public void setMaxx(final double value) {
        this.maxx = value;
    }

    public double getMaxy() {
        return maxy;
    }

    public void setMaxy(final double value) {
        this.maxy = value;
    }
}
