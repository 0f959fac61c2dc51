/*
 * Holds the contact block of a capabilities document as JAXB-bound fields: a ContactPersonPrimary
 * object, a position, a ContactAddress object, voice and fax numbers and an email address. Field
 * access means JAXB reads and writes the protected fields directly, so the getters and setters
 * serve only Java callers. The propOrder fixes the order in which the six child elements are
 * written, so a new field must be added there too. A field left null is left out when marshalling,
 * and an element absent from the input leaves its field null.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the service's ContactInformation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactPersonPrimary", "contactPosition", "contactAddress", "contactVoiceTelephone", "contactFacsimileTelephone", "contactElectronicMailAddress"})
@XmlRootElement(name = "ContactInformation")
public class ContactInformation {

    // Nested object rather than text, so its person and organization are written as child elements
    // inside ContactPersonPrimary.
    @XmlElement(name = "ContactPersonPrimary")
    protected ContactPersonPrimary contactPersonPrimary;
    @XmlElement(name = "ContactPosition")
    protected String contactPosition;
    // Nested ContactAddress element, written between ContactPosition and ContactVoiceTelephone as
    // propOrder sets.
    @XmlElement(name = "ContactAddress")
    protected ContactAddress contactAddress;
    // Telephone numbers and the email address are free text, with no format check on reading or
    // writing.
    @XmlElement(name = "ContactVoiceTelephone")
    protected String contactVoiceTelephone;
    @XmlElement(name = "ContactFacsimileTelephone")
    protected String contactFacsimileTelephone;
    @XmlElement(name = "ContactElectronicMailAddress")
    protected String contactElectronicMailAddress;

    public ContactPersonPrimary getContactPersonPrimary() {
        return contactPersonPrimary;
    }

    public void setContactPersonPrimary(final ContactPersonPrimary value) {
        this.contactPersonPrimary = value;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(final String value) {
        this.contactPosition = value;
    }

    public ContactAddress getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(final ContactAddress value) {
        this.contactAddress = value;
    }

    public String getContactVoiceTelephone() {
        return contactVoiceTelephone;
    }

    public void setContactVoiceTelephone(final String value) {
        this.contactVoiceTelephone = value;
    }

    public String getContactFacsimileTelephone() {
        return contactFacsimileTelephone;
    }

    public void setContactFacsimileTelephone(final String value) {
        this.contactFacsimileTelephone = value;
    }

    public String getContactElectronicMailAddress() {
        return contactElectronicMailAddress;
    }

    public void setContactElectronicMailAddress(final String value) {
        this.contactElectronicMailAddress = value;
    }
}
