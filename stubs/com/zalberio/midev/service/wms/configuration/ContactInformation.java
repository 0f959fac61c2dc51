// Stand-in for the outside mapping SDK: the service contact details read from the WMS configuration.
package com.zalberio.midev.service.wms.configuration;

public class ContactInformation {
    private ContactPersonPrimary m_contactPersonPrimary;
    private String m_contactPosition;
    private ContactAddress m_contactAddress;
    private String m_contactVoiceTelephone;
    private String m_contactFacsimileTelephone;
    private String m_contactElectronicMailAddress;

    public ContactPersonPrimary getContactPersonPrimary() {
        return m_contactPersonPrimary;
    }

    public String getContactPosition() {
        return m_contactPosition;
    }

    public ContactAddress getContactAddress() {
        return m_contactAddress;
    }

    public String getContactVoiceTelephone() {
        return m_contactVoiceTelephone;
    }

    public String getContactFacsimileTelephone() {
        return m_contactFacsimileTelephone;
    }

    public String getContactElectronicMailAddress() {
        return m_contactElectronicMailAddress;
    }
}
