/*
 * Turns a map of WMS query parameters into a typed WMSRequest for a GetMap, GetCapabilities or
 * GetFeatureInfo call. parse resolves the request type first and the version second, because both
 * decide which parameters are read and how they are checked: version 1.1.1 reads SRS and X/Y,
 * while 1.3.0 reads CRS and I/J. GetMap and GetFeatureInfo both go through buildMap, so a
 * GetFeatureInfo request must also carry LAYERS, BBOX, a coordinate system, WIDTH and HEIGHT. Each
 * missing or invalid value ends in a WMSRuntimeException that holds a message key, usually a
 * WMSErrorCode, and the offending raw values, so no partly built request is ever returned.
 */
package com.zalberio.midev.wms.request;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.factory.CoordSysFactory;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.WMSVersion;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.config.WMSLayer;
import com.zalberio.midev.wms.util.WMSRequestUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static methods and public parameter-name constants; there is no state shared between
 * calls.
 */
public final class WMSRequestParser
{

    /**
     * Private so the class cannot be instantiated; every entry point is static.
     */
    private WMSRequestParser()
    {
    }

    /**
     * Builds the request for the parsed type, then applies EXCEPTIONS if it is present. The
     * version is resolved before the switch, so a bad VERSION fails a request even when its other
     * parameters are valid. epsgCodesWithLatLongAxisOrder matters only for 1.3.0 CRS values, where
     * it decides whether BBOX goes through swapBounds.
     */
    public static WMSRequest parse(IWMSConfiguration configuration, List<String> epsgCodesWithLatLongAxisOrder, Map<String, String> paramMap)
    {
        WMSRequestType requestType = getWMSRequestType(paramMap);
        WMSVersion wmsVersion = getVersion(requestType, paramMap);
        String service = paramMap.get(PARAM_SERVICE);
        WMSRequest result;
        switch (requestType)
        {
            case GetMap:
                // GetMapRequest
                result = new WMSRequest(buildMapRequest(configuration, epsgCodesWithLatLongAxisOrder, wmsVersion, paramMap));
                break;

            // Only GetCapabilities checks SERVICE; GetMap and GetFeatureInfo accept any SERVICE
            // value, or none.
            case GetCapabilities:
                // GetCapabilitiesRequest
                validateService(service);
                result = new WMSRequest(buildGetCapabilitiesRequest(wmsVersion, paramMap));
                break;

            case GetFeatureInfo:
                // GetFeatureInfoRequest
                result = new WMSRequest(buildFeatureInfoRequest(epsgCodesWithLatLongAxisOrder, wmsVersion, paramMap));
                break;

            default:
                throw new WMSRuntimeException("WMSEx_InvalidRequestType", WMSErrorCode.InvalidRequestType, new Object[] { requestType });
        }
        // EXCEPTIONS is optional; when it is absent, the request keeps the exception type that
        // WMSRequest starts with.
        String exceptionType = paramMap.get(PARAM_EXCEPTIONS);
        if (exceptionType != null)
        {
            result.setExceptionType(WMSExceptionType.parse(exceptionType));
        }
        return result;
    }

    /**
     * A missing SERVICE and a wrong one are reported with different error codes; the comparison is
     * case-sensitive, so "wms" is rejected.
     */
    private static void validateService(String service)
    {
        if (service == null)
        {
            throw new WMSRuntimeException("WMSEx_MissingServiceParameter", WMSErrorCode.MissingServiceParameter, new Object[] { service });
        }
        if (!service.equals("WMS"))
        {
            throw new WMSRuntimeException("WMSEx_InvalidServiceRequest", WMSErrorCode.InvalidServiceRequest, new Object[] { service });
        }
    }

    /**
     * Chooses the MIME type for the capabilities response. For 1.1.1 it is fixed. For 1.3.0,
     * FORMAT is kept only when it is exactly "application/vnd.ogc.wms_xml"; for example,
     * FORMAT=text/html or no FORMAT gives "text/xml". Any other version throws InvalidVersion.
     */
    private static GetCapabilitiesRequest buildGetCapabilitiesRequest(WMSVersion wmsVersion, Map<String, String> paramMap)
    {
        GetCapabilitiesRequest request = new GetCapabilitiesRequest();
        switch (wmsVersion)
        {
            case VERSION_1_1_1:
                request.setMIMEType("application/vnd.ogc.wms_xml");
                break;

            case VERSION_1_3_0:
                String format = paramMap.get(PARAM_FORMAT);
                if (StringUtils.isBlank(format) || !format.equals("application/vnd.ogc.wms_xml"))
                {
                    format = "text/xml";
                }
                request.setMIMEType(format);
                break;

            default:
                throw new WMSRuntimeException("WMSEx_InvalidVersion", WMSErrorCode.InvalidVersion, new Object[] { wmsVersion.getValue() });
        }
        return request;
    }

    /**
     * A blank or missing REQUEST is rejected here. A non-blank value goes to WMSRequestType.parse,
     * which throws the same error code for names it does not know.
     */
    public static WMSRequestType getWMSRequestType(Map<String, String> parameterMap)
    {
        String requestTypeString = parameterMap.get(PARAM_REQUEST);
        if (StringUtils.isBlank(requestTypeString))
        {
            throw new WMSRuntimeException("WMSEx_InvalidRequestType", WMSErrorCode.InvalidRequestType, new Object[] { requestTypeString });
        }
        return WMSRequestType.parse(requestTypeString);
    }

    /**
     * GetCapabilities is lenient: it falls back to WMTVER when VERSION is blank and hands the
     * result to getNearestSupportedVersion. The other types need a VERSION, or else a WMTVER of
     * exactly "1.0.0" or "1.1.1". For example, GetMap with WMTVER=1.3.0 and no VERSION throws. The
     * string is then looked up with getValueOf, and a null result throws InvalidVersion.
     */
    public static WMSVersion getVersion(WMSRequestType requestType, Map<String, String> parameterMap)
    {
        String version = parameterMap.get(PARAM_VERSION);
        WMSVersion wmsVersion;
        if (requestType == WMSRequestType.GetCapabilities)
        {
            if (StringUtils.isBlank(version))
            {
                version = parameterMap.get(PARAM_WMTVER);
            }
            wmsVersion = WMSVersion.getNearestSupportedVersion(version);
        }
        else
        {
            if (StringUtils.isBlank(version))
            {
                String wmtVersion = parameterMap.get(PARAM_WMTVER);
                if ("1.0.0".equals(wmtVersion) || "1.1.1".equals(wmtVersion))
                {
                    version = wmtVersion;
                }
                else
                {
                    throw new WMSRuntimeException("WMSEx_InvalidVersion", WMSErrorCode.InvalidVersion, new Object[] { version });
                }
            }
            wmsVersion = WMSVersion.getValueOf(version);
            if (wmsVersion == null)
            {
                throw new WMSRuntimeException("WMSEx_InvalidVersion", WMSErrorCode.InvalidVersion, new Object[] { version });
            }
        }
        return wmsVersion;
    }

    /**
     * Checks are done in a fixed order: QUERY_LAYERS, the pixel coordinates, the map parameters
     * through buildMap, INFO_FORMAT, FEATURE_COUNT and the search radius. The first failure is the
     * one reported. QUERY_LAYERS is kept as its own list, separate from the LAYERS list that
     * buildMap reads.
     */
    private static GetFeatureInfoRequest buildFeatureInfoRequest(List<String> epsgCodesWithLatLongAxisOrder, WMSVersion wmsVersion, Map<String, String> paramMap)
    {
        String layerListString = paramMap.get(PARAM_QUERY_LAYERS);
        if (StringUtils.isBlank(layerListString))
        {
            throw new WMSRuntimeException("WMSEx_InvalidGetFeatureInfoLayers", null, new Object[] { layerListString });
        }
        List<String> layerList = tokenize(layerListString, ',');

        String screenX;
        String screenY;
        switch (wmsVersion)
        {
            case VERSION_1_1_1:
                screenX = paramMap.get(PARAM_X);
                screenY = paramMap.get(PARAM_Y);
                break;

            case VERSION_1_3_0:
                screenX = paramMap.get(PARAM_I);
                screenY = paramMap.get(PARAM_J);
                break;

            default:
                throw new WMSRuntimeException("WMSEx_InvalidVersion", WMSErrorCode.InvalidVersion, new Object[] { wmsVersion.getValue() });
        }
        if (StringUtils.isBlank(screenX))
        {
            char value = 'X';
            if (wmsVersion == WMSVersion.VERSION_1_3_0)
            {
                value = 'I';
            }
            throw new WMSRuntimeException("WMSEx_MissingDimensionValue", WMSErrorCode.MissingDimensionValue, new Object[] { value });
        }
        if (StringUtils.isBlank(screenY))
        {
            char value = 'Y';
            if (wmsVersion == WMSVersion.VERSION_1_3_0)
            {
                value = 'J';
            }
            throw new WMSRuntimeException("WMSEx_MissingDimensionValue", WMSErrorCode.MissingDimensionValue, new Object[] { value });
        }
        DirectPosition queryPoint;
        try
        {
            // Both coordinates must be plain integers. "10.5" or " 10" makes parseInt fail, and
            // the error reports both raw strings.
            queryPoint = new DirectPosition(Integer.parseInt(screenX), Integer.parseInt(screenY));
        }
        catch (NumberFormatException e)
        {
            throw new WMSRuntimeException("WMSEx_InvalidQueryPoint", WMSErrorCode.InvalidPoint, e, new Object[] { screenX, screenY });
        }
        GetFeatureInfoRequest result = new GetFeatureInfoRequest(buildMap(epsgCodesWithLatLongAxisOrder, wmsVersion, paramMap), layerList, queryPoint);
        // INFO_FORMAT is optional for 1.1.1, where the result keeps its default MIME type, but
        // required for 1.3.0.
        String mimeType = paramMap.get(PARAM_INFO_FORMAT);
        if (mimeType != null)
        {
            result.setMIMEType(mimeType);
        }
        else if (wmsVersion == WMSVersion.VERSION_1_3_0)
        {
            throw new WMSRuntimeException("WMSEx_MissingInfoFormatParameter", WMSErrorCode.MissingInfoFormatParameter, new Object[] { mimeType });
        }
        // A missing or whitespace-only FEATURE_COUNT defaults to 1. Otherwise the untrimmed string
        // is parsed, so " 3" is rejected, and zero or negative counts throw InvalidFeatureCount.
        String featureCount = paramMap.get(PARAM_FEATURE_COUNT);
        if (featureCount != null && !featureCount.trim().equals(""))
        {
            int count;
            try
            {
                count = Integer.parseInt(featureCount);
                if (count <= 0)
                {
                    throw new WMSRuntimeException("WMSEx_InvalidFeatureCount", null, new Object[] { featureCount });
                }
                result.setFeatureCount(count);
            }
            catch (NumberFormatException e)
            {
                throw new WMSRuntimeException("WMSEx_InvalidFeatureCount", null, e, new Object[] { featureCount });
            }
        }
        else
        {
            result.setFeatureCount(1);
        }
        // PIXELSEARCHRADIUS is optional and is left unset when blank. Zero is accepted and
        // negative values are rejected; for example, "0" is stored and "-2" throws.
        String pixelSearchRadiusString = paramMap.get(PARAM_PIXEL_SEARCH_RADIUS);
        if (!StringUtils.isBlank(pixelSearchRadiusString))
        {
            int pixelSearchRadius;
            try
            {
                pixelSearchRadius = Integer.parseInt(pixelSearchRadiusString);
                if (pixelSearchRadius < 0)
                {
                    throw new WMSRuntimeException("WMSEx_InvalidPixelSearchRadius", null, new Object[] { pixelSearchRadiusString });
                }
                result.setPixelSearchRadius(pixelSearchRadius);
            }
            catch (NumberFormatException e)
            {
                throw new WMSRuntimeException("WMSEx_InvalidPixelSearchRadius", null, e, new Object[] { pixelSearchRadiusString });
            }
        }
        return result;
    }

    /**
     * Builds the map part shared by GetMap and GetFeatureInfo: the layer list, the bounding
     * envelope in the requested coordinate system, and the pixel size. The coordinate system is
     * read from SRS for 1.1.1 and from CRS for 1.3.0.
     */
    private static WMSMap buildMap(List<String> epsgCodesWithLatLongAxisOrder, WMSVersion wmsVersion, Map<String, String> paramMap)
    {
        String layerListString = paramMap.get(PARAM_LAYERS);
        if (StringUtils.isBlank(layerListString))
        {
            throw new WMSRuntimeException("WMSEx_InvalidLayerName", WMSErrorCode.LayerNotDefined, new Object[] { layerListString });
        }
        List<String> layerList = tokenize(layerListString, ',');
        String boundsString = paramMap.get(PARAM_BBOX);
        if (StringUtils.isBlank(boundsString))
        {
            throw new WMSRuntimeException("WMSEx_InvalidBoundingBox", WMSErrorCode.InvalidDimensionValue, new Object[] { boundsString });
        }
        CoordSysFactory coordSysFactory = CoordSysFactory.getDefaultCoordSysFactory();
        SpatialInfo spatialInfo;
        switch (wmsVersion)
        {
            case VERSION_1_1_1:
            {
                String srsName = paramMap.get(PARAM_SRS);
                if (StringUtils.isBlank(srsName))
                {
                    throw new WMSRuntimeException("WMSEx_InvalidSRS", WMSErrorCode.InvalidSRS, new Object[] { srsName });
                }
                try
                {
                    // Any exception from the factory lookup is turned into InvalidSRS. The SRS
                    // name is used exactly as given, without trimming or case change.
                    CoordSys csys = coordSysFactory.getCoordSys(srsName);
                    spatialInfo = new SpatialInfo(csys);
                }
                catch (Exception ex)
                {
                    throw new WMSRuntimeException("WMSEx_InvalidSRS", WMSErrorCode.InvalidSRS, new Object[] { srsName });
                }
                break;
            }

            case VERSION_1_3_0:
            {
                String srsName = paramMap.get(PARAM_CRS);
                if (StringUtils.isBlank(srsName))
                {
                    throw new WMSRuntimeException("WMSEx_InvalidCRS", WMSErrorCode.InvalidCRS, new Object[] { srsName });
                }
                try
                {
                    // The CRS value is trimmed and upper-cased before every comparison. For
                    // example, "epsg:4326 " becomes "EPSG:4326", and the code checked against the
                    // lat/long list is "4326".
                    srsName = srsName.trim().toUpperCase();
                    if (srsName.equals(CRS_84))
                    {
                        // CRS:84 skips the factory and uses the shared WGS84 SpatialInfo from
                        // WMSLayer, and its bounds are never swapped.
                        spatialInfo = WMSLayer.SPATIAL_INFO_WGS84;
                    }
                    else
                    {
                        if (srsName.startsWith(EPSG_PREFIX))
                        {
                            // EPSG codes listed as having lat/long axis order
                            // get their bounds swapped; others are used as given
                            String epsgCode = srsName.substring(EPSG_PREFIX_LENGTH);
                            if (epsgCodesWithLatLongAxisOrder.contains(epsgCode))
                            {
                                boundsString = WMSRequestUtilities.swapBounds(boundsString);
                            }
                        }
                        // Any exception from the swap or the lookup becomes InvalidCRS, and the
                        // error reports the normalized name rather than the raw parameter.
                        CoordSys csys = coordSysFactory.getCoordSys(srsName);
                        spatialInfo = new SpatialInfo(csys);
                    }
                }
                catch (Exception ex)
                {
                    throw new WMSRuntimeException("WMSEx_InvalidCRS", WMSErrorCode.InvalidCRS, new Object[] { srsName });
                }
                break;
            }

            default:
                throw new WMSRuntimeException("WMSEx_InvalidVersion", WMSErrorCode.InvalidVersion, new Object[] { wmsVersion.getValue() });
        }
        // BBOX is split only after any swap, and the first four values go to Envelope in the order
        // they appear.
        double[] ordinates = WMSRequestUtilities.splitBounds(boundsString);
        Envelope bounds = new Envelope(ordinates[0], ordinates[1], ordinates[2], ordinates[3], spatialInfo);
        String widthString = paramMap.get(PARAM_WIDTH);
        String heightString = paramMap.get(PARAM_HEIGHT);

        // WIDTH and HEIGHT only need to parse as integers; this method applies no range check, so
        // zero or negative sizes pass. Every error reports both raw strings.
        int width;
        if (StringUtils.isBlank(widthString))
        {
            throw new WMSRuntimeException("WMSEx_InvalidWidthOrHeight", null, new Object[] { widthString, heightString });
        }
        try
        {
            width = Integer.parseInt(widthString);
        }
        catch (NumberFormatException e)
        {
            throw new WMSRuntimeException("WMSEx_InvalidWidthOrHeight", null, e, new Object[] { widthString, heightString });
        }
        int height;
        if (StringUtils.isBlank(heightString))
        {
            throw new WMSRuntimeException("WMSEx_InvalidWidthOrHeight", null, new Object[] { widthString, heightString });
        }
        try
        {
            height = Integer.parseInt(heightString);
        }
        catch (NumberFormatException e)
        {
            throw new WMSRuntimeException("WMSEx_InvalidWidthOrHeight", null, e, new Object[] { widthString, heightString });
        }
        return new WMSMap(layerList, bounds, width, height);
    }

    /**
     * Builds the map first, so layer, bounding box, coordinate system and size errors are reported
     * before style or format errors.
     */
    private static GetMapRequest buildMapRequest(IWMSConfiguration configuration, List<String> epsgCodesWithLatLongAxisOrder, WMSVersion wmsVersion, Map<String, String> paramMap)
    {
        WMSMap map = buildMap(epsgCodesWithLatLongAxisOrder, wmsVersion, paramMap);
        String styleListString = paramMap.get(PARAM_STYLES);
        // STYLES must be present but may be empty: "" gives an empty list, and "," gives two empty
        // style names.
        if (styleListString == null)
        {
            throw new WMSRuntimeException("WMSEx_InvalidStyle", WMSErrorCode.StyleNotDefined, new Object[] { styleListString });
        }
        List<String> styleList = tokenize(styleListString, ',');
        String mimeType = paramMap.get(PARAM_FORMAT);
        if (StringUtils.isBlank(mimeType))
        {
            throw new WMSRuntimeException("WMSEx_InvalidMIMEType", WMSErrorCode.InvalidFormat, new Object[] { mimeType });
        }
        // The MIME type is lower-cased only for the support check; the request keeps the caller's
        // casing.
        if (!configuration.getSupportedMIMETypes().contains(mimeType.toLowerCase()))
        {
            throw new WMSRuntimeException("WMSEx_UnsupportedMimeType", WMSErrorCode.InvalidFormat, new Object[] { mimeType });
        }
        GetMapRequest result = new GetMapRequest(map, styleList, mimeType);
        // A TRANSPARENT of "true" in any case sets transparency on; any other value sets it off,
        // and an absent one leaves the request's default.
        String transparencyString = paramMap.get(PARAM_TRANSPARENT);
        if (transparencyString != null)
        {
            result.setTransparency(transparencyString.equalsIgnoreCase("TRUE"));
        }
        String bgColorString = paramMap.get(PARAM_BGCOLOR);
        // An empty BGCOLOR is rejected directly. A malformed one shows up as a
        // NumberFormatException from setBGColor and is reported as InvalidBGColor.
        if (bgColorString != null)
        {
            if (bgColorString.isEmpty())
            {
                throw new WMSRuntimeException("WMSEx_EmptyBGColorParameter", WMSErrorCode.EmptyBGColor);
            }
            try
            {
                result.setBGColor(bgColorString);
            }
            catch (NumberFormatException numFormatExp)
            {
                throw new WMSRuntimeException("WMSEx_InvalidBGColorParameter", WMSErrorCode.InvalidBGColor, new Object[] { bgColorString });
            }
        }
        // RESOLUTION is optional. A non-integer throws, 72 itself is allowed, and a value such as
        // 96 is stored as the dpi.
        String resolution = paramMap.get(PARAM_RESOLUTION);
        if (!StringUtils.isBlank(resolution))
        {
            int dpi;
            try
            {
                dpi = Integer.parseInt(resolution);
            }
            catch (NumberFormatException nfe)
            {
                throw new WMSRuntimeException("WMSEx_InvalidResolution", null, nfe, new Object[] { resolution });
            }
            // resolutions below 72 are rejected
            if (dpi < 72)
            {
                throw new WMSRuntimeException("WMSEx_InvalidResolution", null, new Object[] { resolution });
            }
            result.setResolution(dpi);
        }
        return result;
    }

    /**
     * Splits on a single character and keeps empty fields, which a plain StringTokenizer would
     * drop. "a,,b" gives [a, "", b], ",a," gives ["", a, ""], and "" gives an empty list. Tokens
     * are not trimmed.
     */
    private static List<String> tokenize(String str, char delimiter)
    {
        List<String> result = new ArrayList<>();
        if (str.length() != 0)
        {
            String delimiterAsString = String.valueOf(delimiter);
            StringTokenizer st = new StringTokenizer(str, delimiterAsString, true);
            String curToken = null;
            String prevToken = null;
            while (st.hasMoreTokens())
            {
                curToken = st.nextToken();
                if (delimiterAsString.equals(curToken))
                {
                    // A delimiter adds an empty field only when it is the first token or follows
                    // another delimiter; otherwise it just ends the previous field.
                    if (prevToken == null || delimiterAsString.equals(prevToken))
                    {
                        result.add("");
                    }
                }
                else
                {
                    result.add(curToken);
                }
                prevToken = curToken;
            }
            // Adds the empty field after a trailing delimiter; for example, "a," ends as [a, ""].
            if (prevToken == null || delimiterAsString.equals(curToken))
                result.add("");
        }
        return result;
    }

    /**
     * Parameter keys are looked up in paramMap with exactly these strings.
     */
    public static final String PARAM_REQUEST = "REQUEST";
    public static final String PARAM_VERSION = "VERSION";
    public static final String PARAM_WMTVER = "WMTVER";
    public static final String PARAM_EXCEPTIONS = "EXCEPTIONS";
    public static final String PARAM_LAYERS = "LAYERS";
    public static final String PARAM_STYLES = "STYLES";
    public static final String PARAM_SRS = "SRS";
    public static final String PARAM_CRS = "CRS";
    public static final String PARAM_BBOX = "BBOX";
    public static final String PARAM_WIDTH = "WIDTH";
    public static final String PARAM_HEIGHT = "HEIGHT";
    public static final String PARAM_FORMAT = "FORMAT";
    public static final String PARAM_TRANSPARENT = "TRANSPARENT";
    public static final String PARAM_BGCOLOR = "BGCOLOR";
    public static final String PARAM_RESOLUTION = "RESOLUTION";
    public static final String PARAM_QUERY_LAYERS = "QUERY_LAYERS";
    public static final String PARAM_INFO_FORMAT = "INFO_FORMAT";
    public static final String PARAM_FEATURE_COUNT = "FEATURE_COUNT";
    public static final String PARAM_PIXEL_SEARCH_RADIUS = "PIXELSEARCHRADIUS";
    public static final String PARAM_X = "X";
    public static final String PARAM_Y = "Y";
    public static final String PARAM_I = "I";
    public static final String PARAM_J = "J";
    /**
     * Compared with the upper-cased CRS value, so "crs:84" also matches.
     */
    public static final String CRS_84 = "CRS:84";

    public static final String EPSG_PREFIX = "EPSG:";
    /**
     * Used to strip "EPSG:" from a CRS value, leaving only the numeric code that is looked up in
     * the lat/long axis-order list.
     */
    public static final int EPSG_PREFIX_LENGTH = EPSG_PREFIX.length();

    public static final String PARAM_SERVICE = "SERVICE";

}
