package com.zalberio.midev.wms.v1_3_0.stubs.exception;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Lets JAXBContext.newInstance find this package by name, which the shared context in
 * WMSExceptionWriter depends on.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.zalberio.midev.wms.v1_3_0.stubs.exception
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceExceptionReport }
     * 
     */
    public ServiceExceptionReport createServiceExceptionReport() {
        return new ServiceExceptionReport();
    }

    /**
     * Create an instance of {@link ServiceExceptionType }
     * 
     */
    public ServiceExceptionType createServiceExceptionType() {
        return new ServiceExceptionType();
    }

}
