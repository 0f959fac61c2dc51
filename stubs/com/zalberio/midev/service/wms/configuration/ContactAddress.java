// Stand-in for the outside mapping SDK: the contact address read from the WMS configuration.
package com.zalberio.midev.service.wms.configuration;

public class ContactAddress {
    private String m_addressType;
    private String m_address;
    private String m_city;
    private String m_stateOrProvince;
    private String m_postCode;
    private String m_country;

    public String getAddressType() {
        return m_addressType;
    }

    public String getAddress() {
        return m_address;
    }

    public String getCity() {
        return m_city;
    }

    public String getStateOrProvince() {
        return m_stateOrProvince;
    }

    public String getPostCode() {
        return m_postCode;
    }

    public String getCountry() {
        return m_country;
    }
}
