package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for Post, which holds only the required OnlineResource child.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "onlineResource"
})
@XmlRootElement(name = "Post")
public class Post {

    // Null is not rejected here; only the schema marks this child as required.
    @XmlElement(name = "OnlineResource", required = true)
    protected OnlineResource onlineResource;

    /**
     * Ruft den Wert der onlineResource-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link OnlineResource }
     *
     */
    public OnlineResource getOnlineResource() {
        return onlineResource;
    }

    /**
     * Legt den Wert der onlineResource-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link OnlineResource }
     *
     */
    public void setOnlineResource(OnlineResource value) {
        this.onlineResource = value;
    }

}
