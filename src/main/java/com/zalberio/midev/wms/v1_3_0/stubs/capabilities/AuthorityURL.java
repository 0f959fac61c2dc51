package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB binding for AuthorityURL. It has one required OnlineResource child and a required name
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "onlineResource"
})
@XmlRootElement(name = "AuthorityURL")
public class AuthorityURL {

    @XmlElement(name = "OnlineResource", required = true)
    protected OnlineResource onlineResource;
    // An NMTOKEN attribute. CollapsedStringAdapter trims and collapses whitespace when reading but
    // returns the value unchanged when writing, so callers must pass a value without spaces.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String name;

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

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
