package com.zalberio.midev.wms.admin;

import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * WMS Service Version MBean
 */
@ManagedResource(
        objectName = "Spatial Server:type=WMS Service,name=Version",
        description = "The Managed Bean of WMS service for version")
public class VersionMBean extends com.zalberio.midev.admin.VersionMBean {
}
