/*
 * Renders a WMS GetMap request as an image and writes it to the output stream. process checks the
 * MIME type against the configuration, builds a map from the requested layers and styles, and
 * creates a view from the request's bounds and pixel size. It sets the resolution only when the
 * request gives one, then calls renderMap. renderMap chooses the background fill from the
 * transparency flag and the image format, renders the map, and streams the image.
 */
package com.zalberio.midev.wms.processor;

import com.zalberio.midev.collections.UniqueIDCollection;
import com.zalberio.midev.feature.DisplayOptions;
import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.IMap;
import com.zalberio.midev.mapping.Map;
import com.zalberio.midev.mapping.rendering.BufferedImageMapCanvas;
import com.zalberio.midev.mapping.rendering.Renderer;
import com.zalberio.midev.mapping.thematics.FeatureStyleOverride;
import com.zalberio.midev.mapping.thematics.IFeatureStyleModifier;
import com.zalberio.midev.style.IAreaStyle;
import com.zalberio.midev.style.ILineStyle;
import com.zalberio.midev.style.IStyle;
import com.zalberio.midev.style.StyleFactory;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSImageUtilities;
import com.zalberio.midev.wms.WMSMapView;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.request.GetMapRequest;

import java.awt.Color;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GetMapProcessorSupport {

	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private GetMapProcessorSupport() {

    }

    /**
     * Process the GetMap Request
     *
     * @param configuration WMS configuration
     * @param mapRequest desired Map request
     * @param out output stream the Map response
     */
    public static void process(IWMSConfiguration configuration, GetMapRequest mapRequest, OutputStream out) {

		String mimeType = mapRequest.getMIMEType();
		// The MIME type is checked before the map is built or any layer is looked up.
		if (!configuration.getSupportedMIMETypes().contains(mimeType)) {
			throw new WMSRuntimeException("WMSEx_InvalidMIMEType", WMSErrorCode.InvalidFormat, new Object[]{mimeType});
		}

		// construct map from request
		IMap map = buildMap(configuration, mapRequest.getMap().getLayerList(), mapRequest.getStyleList());
		MapView mapView = new WMSMapView(mapRequest.getMap().getBounds(), mapRequest.getMap().getWidth(), mapRequest.getMap().getHeight());

        // set display options - set resolution only if present
        int resolution = mapRequest.getResolution();
        // Zero or a negative value leaves the view's default resolution in place.
        if (resolution > 0) {
            mapView.getDisplayOptions().setMapResolution(resolution);
        }

        // send the resulting image to the output stream
		renderMap(map, mapView, mimeType, mapRequest.getBGColor(), mapRequest.getTransparency(), out);
	}

	/**
	 * Builds the map from the requested names. The style list is read in parallel with the layer
	 * list, so it must have an entry at every index of layerList. One name can resolve to several
	 * layers, and a layer ID that has already been added is skipped, so the layer keeps the
	 * position of its first occurrence.
	 */
	private static IMap buildMap(IWMSConfiguration configuration, List<String> layerList, List<String> styleList) {

		Map map = new Map();

		List<String> layerIds = new ArrayList<>();
		for (int n = 0; n < layerList.size(); n++) {
			// Get one or more layers defined for the shared layer string
			List<ILayer> layers = configuration.getLayer(layerList.get(n));
			if (layers == null || layers.isEmpty()) {
				throw new WMSRuntimeException("WMSEx_InvalidLayer", WMSErrorCode.LayerNotDefined, new Object[]{layerList.get(n)});
			}
			// Apply the selected style name to the layer if the style name is not empty
			for (ILayer layer : layers) {
				String styleName = styleList.get(n);
				// A null, empty or whitespace-only style name, such as "" or "  ", keeps the
				// layer's configured styling.
				if (styleName != null && styleName.trim().length() > 0) {
					IStyle style = configuration.getStyle(styleName);
					// A named style must exist in the configuration even when the layer is not a
					// feature layer, although only feature layers are restyled.
					if (style == null) {
                        // error: style not defined
						throw new WMSRuntimeException("WMSEx_InvalidStyle", WMSErrorCode.StyleNotDefined, new Object[]{styleName});
					} else if (layer instanceof IFeatureLayer) {
						// Cast to the feature layer style modifier interface so we can change its style
						UniqueIDCollection<IFeatureStyleModifier> uidCollection = ((IFeatureLayer)layer).getFeatureStyleModifierList();
						// Clearing the list first makes the requested style the only modifier on
						// the layer.
						uidCollection.clear();
						uidCollection.add(styleName, new FeatureStyleOverride(styleName, style));
					}
				}
				// Check that layer ID exists in the layer collection
				if (!layerIds.contains(layer.getLayerId())) {
					// Add the layer to the map so it can be rendered
					map.getLayers().add(layer);
					layerIds.add(layer.getLayerId());
				}
			}
		}
		// Need to reverse the layer collection so that when we render all layers the topmost layers get rendered last.
		Collections.reverse(map.getLayers().toList());
		return map;
	}

	/**
	 * Renders into a buffered-image canvas sized from the view, then streams the image in the
	 * requested format. Failures of any kind, including WMSRuntimeException, are rethrown as a
	 * WMSRuntimeException wrapping the original.
	 */
	private static void renderMap(IMap map, MapView mapView, String mimeType, Color bgColor, boolean transparent, OutputStream out) {

        BufferedImageMapCanvas canvas = null;

		try {
			DisplayOptions displayOptions = mapView.getDisplayOptions();
			IAreaStyle areaStyle = null;
			// Create a graphics buffered image for the map renderer to use
			canvas = new BufferedImageMapCanvas(mapView);

			// Background choice: an opaque request uses bgColor. A transparent JPEG uses opaque
			// bgColor. A transparent GIF uses the default background colour. Any other transparent
			// format uses bgColor through the transparent area-style form.
			if (transparent) {
				// JPEG images cannot be transparent so an opaque background is used instead
				if ("image/jpg".equalsIgnoreCase(mimeType) || "image/jpeg".equalsIgnoreCase(mimeType)) {
					areaStyle = StyleFactory.createAreaStyle(bgColor, ILineStyle.NONE, null);
				} else if ("image/gif".equalsIgnoreCase(mimeType)) {
					// bgColor is reassigned here, so toStream below also receives the default
					// colour for transparent GIFs.
					bgColor = GetMapRequest.DEFAULT_BGCOLOR; // GIF uses the default background color
					areaStyle = StyleFactory.createAreaStyle(bgColor, ILineStyle.NONE, null);
				} else {
					// Set the fillStyle with transparent color passed in
					areaStyle = StyleFactory.createAreaStyle(bgColor, Double.valueOf(0), ILineStyle.NONE, null, null);
				}

			} else {
				// Set the fillStyle with color passed in
				areaStyle = StyleFactory.createAreaStyle(bgColor, ILineStyle.NONE, null);
			}

			// The background is set on the view's display options before render is called.
			displayOptions.setBackgroundStyle(areaStyle);
			Renderer renderer = new Renderer(map);
			renderer.render(canvas);
			// Send the image to the output stream
			WMSImageUtilities.toStream(canvas.getBufferedImage(), mimeType, bgColor, transparent, out);
		} catch (Exception e) {
			throw new WMSRuntimeException("WMSEx_ErrorRenderingMap", null, e);
        } finally {
            // The null check covers a failure in the canvas constructor; otherwise the canvas is
            // disposed whether rendering succeeds or fails.
            if (canvas != null) {
                canvas.dispose();
            }
		}
	}
}
