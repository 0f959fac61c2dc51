/*
 * BBOX helpers for the request parser: splitting the parameter into numbers, and swapping the axes
 * of a bounding box given in lat/long order.
 */
package com.zalberio.midev.wms.util;

import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSRuntimeException;

public final class WMSRequestUtilities {

    private WMSRequestUtilities() {
    }

    /**
     * @return minx, miny, maxx, maxy of a "minx,miny,maxx,maxy" string
     */
    public static double[] splitBounds(String bounds) {
        String[] parts = bounds.split(",");
        if (parts.length != 4) {
            throw new WMSRuntimeException("WMSEx_InvalidBoundingBox", WMSErrorCode.InvalidDimensionValue, bounds);
        }
        double[] ordinates = new double[4];
        try {
            for (int i = 0; i < 4; i++) {
                ordinates[i] = Double.parseDouble(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            throw new WMSRuntimeException("WMSEx_InvalidBoundingBox", WMSErrorCode.InvalidDimensionValue, e, bounds);
        }
        return ordinates;
    }

    /**
     * "a,b,c,d" becomes "b,a,d,c"; a string that is not four values is returned as it is.
     */
    public static String swapBounds(String bounds) {
        String[] parts = bounds.split(",");
        if (parts.length != 4) {
            return bounds;
        }
        return parts[1] + "," + parts[0] + "," + parts[3] + "," + parts[2];
    }
}
