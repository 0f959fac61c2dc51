/*
 * Entry point of the WMS service: turns a request into a response and tells where the service
 * configuration lives.
 */
package com.zalberio.midev.wms;

public interface IWMSProxy {

    WMSResponse process(WMSServletRequest request);

    String getConfigLocation();
}
