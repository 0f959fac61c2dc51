/*
 * The map view of a GetMap or GetFeatureInfo request: its bounding box drawn into an image of the
 * requested width and height.
 */
package com.zalberio.midev.wms;

import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.geometry.Envelope;

public class WMSMapView extends MapView {

    public WMSMapView(Envelope bounds, int width, int height) {
        super(bounds, width, height);
    }
}
