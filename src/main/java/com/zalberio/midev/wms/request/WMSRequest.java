/*
 * Wraps one sub-request together with its request type and the chosen exception format. Each
 * public constructor takes one kind of sub-request and fixes the type to match, leaving the other
 * two slots null. The typed getters throw unless the type matches, so callers switch on
 * getRequestType first, as WMSRequestProcessor does. The exception format starts as XML and may be
 * set after construction.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;

/**
 * Encapsulates an individual WMS request of one of the supported request types.
 */
public final class WMSRequest {
    /**
     * Used when the request does not set an exception format.
     */
    public static final WMSExceptionType DEFAULT_EXCEPTION_TYPE = WMSExceptionType.XML;

    private final WMSRequestType m_requestType;
    private final GetCapabilitiesRequest m_capabilitiesRequest;
    private final GetMapRequest m_mapRequest;
    private final GetFeatureInfoRequest m_featureInfoRequest;
    private WMSExceptionType m_exceptionType = DEFAULT_EXCEPTION_TYPE;

    public WMSRequest(GetCapabilitiesRequest capabilitiesRequest) {
        this(WMSRequestType.GetCapabilities, capabilitiesRequest, null, null);
    }

    public WMSRequest(GetMapRequest mapRequest) {
        this(WMSRequestType.GetMap, null, mapRequest, null);
    }

    public WMSRequest(GetFeatureInfoRequest featureInfoRequest) {
        this(WMSRequestType.GetFeatureInfo, null, null, featureInfoRequest);
    }

    /**
     * Private, so the request type always agrees with the slot its public constructor filled.
     */
    private WMSRequest(WMSRequestType requestType, GetCapabilitiesRequest capabilitiesRequest, GetMapRequest mapRequest, GetFeatureInfoRequest featureInfoRequest) {
        m_requestType = requestType;
        m_capabilitiesRequest = capabilitiesRequest;
        m_mapRequest = mapRequest;
        m_featureInfoRequest = featureInfoRequest;
    }

    /**
     * Gets the request type.
     * @return request type
     */
    public WMSRequestType getRequestType() {
        return m_requestType;
    }

    /**
     * Get exception type.
     * <p>This default value is XML.</p>
     * @return exception type
     */
    public WMSExceptionType getExceptionType() {
        return m_exceptionType;
    }

    /**
     * Set exception type.
     * <p>This default value is XML.</p>
     * @param exceptionType exception type
     */
    public void setExceptionType(WMSExceptionType exceptionType) {
        // Null is rejected, so getExceptionType never returns null.
        ArgumentValidator.assertNotNullReference("exceptionType", exceptionType);
        m_exceptionType = exceptionType;
    }

    /**
     * Gets the GetCapabilities request.
     * @return GetCapabilities request
     */
    public GetCapabilitiesRequest getCapabilitiesRequest() {
        // Asking a GetMap request for its capabilities request throws InvalidRequestType, naming
        // GetCapabilities, the type that was asked for, rather than the actual type.
        if (!m_requestType.equals(WMSRequestType.GetCapabilities)) {
            throw new WMSRuntimeException("WMSEx_InvalidRequestType",
                    WMSErrorCode.InvalidRequestType, WMSRequestType.GetCapabilities);
        }

        return m_capabilitiesRequest;
    }

    /**
     * Gets the GetMap request.
     * @return GetMap request.
     */
    public GetMapRequest getMapRequest() {
        // Same guard as the other getters, so a wrong call fails instead of returning the null
        // slot.
        if (!m_requestType.equals(WMSRequestType.GetMap)) {
            throw new WMSRuntimeException("WMSEx_InvalidRequestType",
                    WMSErrorCode.InvalidRequestType, WMSRequestType.GetMap);
        }

        return m_mapRequest;
    }

    /**
     * Gets the GetFeatureInfo request.
     * @return GetFeatureInfo request.
     */
    public GetFeatureInfoRequest getFeatureInfoRequest() {
        if (!m_requestType.equals(WMSRequestType.GetFeatureInfo)) {
            throw new WMSRuntimeException("WMSEx_InvalidRequestType",
                    WMSErrorCode.InvalidRequestType, WMSRequestType.GetFeatureInfo);
        }

        return m_featureInfoRequest;
    }
}
