/*
 * Binds the ContactAddress element of WMS 1.3.0 capabilities: six text parts of the service
 * contact's postal address. Each is written as a child element in the order that propOrder fixes.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for ContactAddress.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addressType", "address", "city", "stateOrProvince", "postCode", "country"})
@XmlRootElement(name = "ContactAddress")
public class ContactAddress {

    // Each part is a free-form string that is not checked here. A null part is left out of the
    // marshalled XML rather than written empty.
    @XmlElement(name = "AddressType")
    protected String addressType;
    @XmlElement(name = "Address")
    protected String address;
    @XmlElement(name = "City")
    protected String city;
    @XmlElement(name = "StateOrProvince")
    protected String stateOrProvince;
    @XmlElement(name = "PostCode")
    protected String postCode;
    // Last in propOrder, so Country is always written after PostCode.
    @XmlElement(name = "Country")
    protected String country;

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(final String value) {
        this.addressType = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String value) {
        this.address = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String value) {
        this.city = value;
    }

    public String getStateOrProvince() {
        return stateOrProvince;
    }

    public void setStateOrProvince(final String value) {
        this.stateOrProvince = value;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(final String value) {
        this.postCode = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(final String value) {
        this.country = value;
    }
}
