/*
 * Binds the ContactPersonPrimary element, which holds a person and an organization as two text
 * children, written person first as propOrder sets. Either may be null, and a null field is simply
 * not written.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for ContactPersonPrimary.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactPerson", "contactOrganization"})
@XmlRootElement(name = "ContactPersonPrimary")
public class ContactPersonPrimary {

    // Plain strings: whatever text the element holds is kept unchanged.
    @XmlElement(name = "ContactPerson")
    protected String contactPerson;
    @XmlElement(name = "ContactOrganization")
    protected String contactOrganization;

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(final String value) {
        this.contactPerson = value;
    }

    public String getContactOrganization() {
        return contactOrganization;
    }

    public void setContactOrganization(final String value) {
        this.contactOrganization = value;
    }
}
