/*
 * Lists the three supported WMS operations and maps REQUEST strings to them; unknown names throw
 * InvalidRequestType.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;

public enum WMSRequestType
{
    GetCapabilities, GetMap, GetFeatureInfo;

    /**
     * Matching is case-sensitive. The short forms "capabilities" and "map" are also accepted, but
     * GetFeatureInfo has no short form.
     */
    public static WMSRequestType parse(String requestType)
    {
        if ("GetCapabilities".equals(requestType) || "capabilities".equals(requestType))
        {
            return GetCapabilities;
        }
        else if ("GetMap".equals(requestType) || "map".equals(requestType))
        {
            return GetMap;
        }
        else if ("GetFeatureInfo".equals(requestType))
        {
            return GetFeatureInfo;
        }
        else
        {
            throw new WMSRuntimeException("WMSEx_InvalidRequestType", WMSErrorCode.InvalidRequestType, new Object[] { requestType });
        }
    }
}
