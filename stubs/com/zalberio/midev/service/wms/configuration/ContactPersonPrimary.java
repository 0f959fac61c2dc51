// Stand-in for the outside mapping SDK: the primary contact person read from the WMS configuration.
package com.zalberio.midev.service.wms.configuration;

public class ContactPersonPrimary {
    private String m_contactPerson;
    private String m_contactOrganization;

    public String getContactPerson() {
        return m_contactPerson;
    }

    public String getContactOrganization() {
        return m_contactOrganization;
    }
}
