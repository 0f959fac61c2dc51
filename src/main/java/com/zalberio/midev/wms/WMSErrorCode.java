/*
 * OGC exception codes; the exception writers write the constant's name as the code attribute.
 */
package com.zalberio.midev.wms;

public enum WMSErrorCode {
    EmptyBGColor,
    InternalServerError,
    InvalidBGColor,
    InvalidCRS,
    InvalidDimensionValue,
    InvalidExceptionType,
    InvalidFormat,
    InvalidPoint,
    InvalidRequestType,
    InvalidSRS,
    InvalidServiceRequest,
    InvalidVersion,
    LayerNotDefined,
    LayerNotQueryable,
    MissingDimensionValue,
    MissingInfoFormatParameter,
    MissingServiceParameter,
    StyleNotDefined
}
