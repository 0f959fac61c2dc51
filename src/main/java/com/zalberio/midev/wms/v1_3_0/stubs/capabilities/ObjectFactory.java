package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Lets JAXBContext.newInstance find this package by name; every other class is reached from the
 * WMS_Capabilities root.
 */
@XmlRegistry
public class ObjectFactory {

    public WMSCapabilities createWMSCapabilities() {
        return new WMSCapabilities();
    }

}
