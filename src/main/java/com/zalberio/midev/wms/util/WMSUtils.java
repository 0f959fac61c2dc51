/*
 * Static helpers for envelopes. One clamps a longitude/latitude envelope in place to the world
 * range, and the other builds a new envelope with each corner rounded by the envelope's precision
 * mode.
 */
package com.zalberio.midev.wms.util;

import com.zalberio.midev.coordsys.util.CoordSysUtilities;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.PrecisionMode;

public final class WMSUtils {

	private WMSUtils() {
	}

	public static void clipBoundsForLatLongEnvelope(Envelope envelope) {
		if(CoordSysUtilities.isLongLat(envelope.getSpatialInfo().getCoordSys()) ) {
			double urx = envelope.getURX(), llx = envelope.getLLX(),
					ury = envelope.getURY(), lly = envelope.getLLY();
			// Each edge is clamped only on its outer side, so -200,-95 to 190,100 becomes -180,-90
			// to 180,90, while an llx above 180 is left unchanged.
			if(urx > 180) {
				urx = 180;
			}
			if(llx < -180) {
				llx = -180;
			}
			if(ury > 90) {
				ury = 90;
			}
			if(lly < -90) {
				lly = -90;
			}
			envelope.set(llx, lly, urx, ury);
		}
	}

	public static Envelope roundPrecision(Envelope envelope) {
		if(envelope == null) {
			// A null envelope is returned as null.
			return envelope;
		}
		PrecisionMode precision = envelope.getSpatialInfo().getPrecisionMode();
		double x1 = precision.round(envelope.getLLX());
		double y1 = precision.round(envelope.getLLY());
		double x2 = precision.round(envelope.getURX());
		double y2 = precision.round(envelope.getURY());
		// The input envelope is not modified, and the new one is given the input's spatial info.
		return new Envelope(x1, y1, x2, y2,
                            envelope.getSpatialInfo());
	}	
}
