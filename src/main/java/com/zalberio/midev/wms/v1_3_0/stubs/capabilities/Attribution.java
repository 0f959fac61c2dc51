package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for Attribution. The propOrder fixes the output order as Title, OnlineResource,
 * LogoURL. All three children are optional, and a null field is left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "title",
    "onlineResource",
    "logoURL"
})
@XmlRootElement(name = "Attribution")
public class Attribution {

    // With field access, JAXB reads and writes these fields directly and bypasses the getters and
    // setters.
    @XmlElement(name = "Title")
    protected String title;
    @XmlElement(name = "OnlineResource")
    protected OnlineResource onlineResource;
    @XmlElement(name = "LogoURL")
    protected LogoURL logoURL;

    /**
     * Ruft den Wert der title-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTitle() {
        return title;
    }

    /**
     * Legt den Wert der title-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTitle(String value) {
        this.title = value;
    }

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
     * Ruft den Wert der logoURL-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link LogoURL }
     *
     */
    public LogoURL getLogoURL() {
        return logoURL;
    }

    /**
     * Legt den Wert der logoURL-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link LogoURL }
     *
     */
    public void setLogoURL(LogoURL value) {
        this.logoURL = value;
    }

}
