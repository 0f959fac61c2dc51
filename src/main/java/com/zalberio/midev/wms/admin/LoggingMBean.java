package com.zalberio.midev.wms.admin;

import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * WMS Service Logging MBean
 */
@ManagedResource(
        objectName = "Spatial Server:type=WMS Service,name=Logging",
        description = "The Managed Bean of WMS service for logging")
public class LoggingMBean extends com.zalberio.midev.admin.LoggingMBean {
}
