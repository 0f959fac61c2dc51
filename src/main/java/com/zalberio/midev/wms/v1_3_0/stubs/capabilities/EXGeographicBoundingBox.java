/*
 * Binds the EX_GeographicBoundingBox element, a layer's extent in longitude and latitude degrees,
 * written west, east, south, north as propOrder sets. Nothing here checks that west is below east
 * or south below north, or that values lie in range.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for EX_GeographicBoundingBox, the layer's long/lat extent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"westBoundLongitude", "eastBoundLongitude", "southBoundLatitude", "northBoundLatitude"})
@XmlRootElement(name = "EX_GeographicBoundingBox")
public class EXGeographicBoundingBox {

    // Primitive doubles are never null, so all four elements are always written, and a missing
    // element on reading leaves 0.0, which cannot be told apart from a real zero bound.
    @XmlElement(name = "westBoundLongitude")
    protected double westBoundLongitude;
    @XmlElement(name = "eastBoundLongitude")
    protected double eastBoundLongitude;
    @XmlElement(name = "southBoundLatitude")
    protected double southBoundLatitude;
    @XmlElement(name = "northBoundLatitude")
    protected double northBoundLatitude;

    public double getWestBoundLongitude() {
        return westBoundLongitude;
    }

    public void setWestBoundLongitude(final double value) {
        this.westBoundLongitude = value;
    }

    public double getEastBoundLongitude() {
        return eastBoundLongitude;
    }

    public void setEastBoundLongitude(final double value) {
        this.eastBoundLongitude = value;
    }

    public double getSouthBoundLatitude() {
        return southBoundLatitude;
    }

    public void setSouthBoundLatitude(final double value) {
        this.southBoundLatitude = value;
    }

    public double getNorthBoundLatitude() {
        return northBoundLatitude;
    }

    public void setNorthBoundLatitude(final double value) {
        this.northBoundLatitude = value;
    }
}
