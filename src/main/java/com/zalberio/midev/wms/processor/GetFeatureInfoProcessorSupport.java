/*
 * Answers a WMS GetFeatureInfo request by running a nearest-feature search on each feature layer
 * behind every requested layer name and writing the matches to the output stream. process first
 * validates the layers and converts the query pixel to a map point. It then opens the output with
 * writeStartElement, writes one feature collection per underlying layer, and closes the output
 * with writeEndElement. For the XML and GML types the collections stream straight through one
 * shared IXmlWriter. For JSON each collection is buffered as a string and all of them are written
 * together at the end.
 */
package com.zalberio.midev.wms.processor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalberio.midev.data.ICursor;
import com.zalberio.midev.data.ITable;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IFeatureCollectionMetadata;
import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.feature.PrimaryKeyMetadata;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.MeasurementUtilities;
import com.zalberio.midev.geometry.impl.Point;
import com.zalberio.midev.language.ISearch;
import com.zalberio.midev.language.filter.FilterSearch;
import com.zalberio.midev.language.filter.IFilter;
import com.zalberio.midev.language.filter.NearestFilter;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.metadata.Metadata;
import com.zalberio.midev.persistence.gml.GmlHandlerFactory;
import com.zalberio.midev.persistence.json.jackson.ObjectMapperFactory;
import com.zalberio.midev.persistence.json.jackson.feature.FeatureCollectionWriterFactory;
import com.zalberio.midev.type.MVL;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.wms.WMSErrorCode;
import com.zalberio.midev.wms.WMSMapView;
import com.zalberio.midev.wms.WMSRuntimeException;
import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.config.WMSLayer;
import com.zalberio.midev.wms.request.GetFeatureInfoRequest;
import com.zalberio.midev.xml.write.IXmlWriter;
import com.zalberio.midev.xml.write.XmlWriterImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public final class GetFeatureInfoProcessorSupport {

    /**
     * Shared mapper that builds the JSON array of collections and the object that wraps it at the
     * end.
     */
    private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.defaultInstance();

    /**
     * Process GetFeatureInfo Request
     *
     * @param configuration WMS configuration
     * @param request desired GetFeatureInfo request
     * @param out output stream for the GetFeatureInfo response
     */
	public static void process(IWMSConfiguration configuration, GetFeatureInfoRequest request, OutputStream out) {

		// Checked before anything is written, so a disabled service produces an error and no
		// partial output.
		if (configuration.isGetFeatureInfoDisabled()) {
			throw new WMSRuntimeException("WMSEx_GetFeatureInfoDisabled", WMSErrorCode.LayerNotQueryable);
		}

        // Declared outside the try so the finally block can close it. It stays null for JSON, and
        // IOUtils.closeQuietly ignores null.
        IXmlWriter xmlWriter = null;
		try {
			Map<String, WMSLayer> wmsLayers = configuration.getWMSLayers();
			// The view pairs the request's map bounds with its pixel width and height; the inverse
			// of its transform converts pixel positions to map coordinates.
			MapView mapView = new WMSMapView(request.getMap().getBounds(), request.getMap().getWidth(), request.getMap().getHeight());

			// All names are validated before any output is written, so an unknown or non-queryable
			// layer fails without partial output.
			validateRequestedLayers(configuration, request, wmsLayers);
			
			// transform the request query point to map coordinates
			DirectPosition dp = request.getQueryPoint();
			// The copy is used as the transform target, and dp is reassigned to the result.
			dp = mapView.getTransform().createInverse().transform(dp, dp.getCopy());

            Point point = new Point(mapView.getView().getSpatialInfo(), dp);
            ArrayNode jsonArray = JACKSON_OBJECT_MAPPER.createArrayNode();

            String mimeType = request.getMIMEType();
            // Unsupported MIME types are rejected here, before any search is run.
            xmlWriter = writeStartElement(mimeType, out);

            // loop thru each queryable layer in our request
            for (String layerName : request.getLayerList()) {
                List<ILayer> layers = configuration.getLayer(layerName);

                // Every layer for this name is checked before any of them is searched, so no
                // search runs for this name if one of its layers is not a feature layer.
                for (ILayer layer : layers) {
                    if (!(layer instanceof IFeatureLayer)) {
                        throw new WMSRuntimeException("WMSEx_InvalidQueryLayer", WMSErrorCode.LayerNotQueryable, new Object[]{layer.getDescription()});
                    }
                }

				// Cannot be null here, because validateRequestedLayers has already rejected names
				// with no WMSLayer.
				WMSLayer wmsLayer = wmsLayers.get(layerName);
                // The radius is computed once per layer name and used for all layers behind that
                // name.
                Length searchRadius = determineGeographicSearchRadius(request, wmsLayer.getDefaultPixelSearchRadius(), mapView);

                for (ILayer layer : layers) {
                    IFeatureLayer featureLayer = (IFeatureLayer) layer;
                    ITable table = featureLayer.getTable();
                    // The search selects geometry and style columns only when the configuration
                    // asks for geometry to be returned.
                    ISearch search = buildSearch(table, featureLayer.getGeometryColumn(), point, configuration.returnGetFeatureInfoGeometry(), searchRadius, request);

                    // The cursor is disposed in the finally block whether or not writing succeeds.
                    ICursor cursor = table.search(search, null);
                    try {
                        // The buffer exists only for JSON. Try-with-resources skips the close when
                        // the resource is null, so the XML paths can pass null here.
                        try (ByteArrayOutputStream outStream = mimeType.equals("application/json") ? new ByteArrayOutputStream() : null) {
                            switch (mimeType) {
                                case "text/xml":
                                case "application/vnd.ogc.gml":
                                    // Features are written inside the MultiFeatureCollection
                                    // element opened by writeStartElement. The metadata object
                                    // supplies only the cursor's attribute definitions.
                                    GmlHandlerFactory.writeFeatureCollection("http://www.zalberio.com/mxp", xmlWriter,
                                            cursor,
                                            new DummyFeatureCollectionMetadata(cursor.getAttributeDefinitions()));
                                    break;

                                case "application/json":
                                    FeatureCollectionWriterFactory.createWriter(outStream).writeAsObject(cursor, cursor.getAttributeDefinitions());
                                    // Each layer's collection is added as a string value, not as a
                                    // nested object; two layers therefore give an array of two
                                    // JSON strings.
                                    jsonArray.add(outStream.toString());
                                    break;
                                default:
                                    throw new WMSRuntimeException("WMSEx_InvalidMIMEType", WMSErrorCode.InvalidFormat, new Object[]{mimeType});
                            }
                        }
                    } finally {
                        cursor.dispose();
                    }
				}
			}

            // Closes the XML document, or writes the collected JSON; this runs only if every layer
            // was written without an exception.
            writeEndElement(mimeType, xmlWriter, out, jsonArray);
		} catch (IOException e) {
			// Only IOExceptions are wrapped here; WMSRuntimeExceptions thrown above propagate
			// unchanged.
			throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", WMSErrorCode.InternalServerError, e);
        } finally {
            IOUtils.closeQuietly(xmlWriter);
		}
	}
	
	/**
	 * Converts a pixel search radius to a ground length. It offsets the query point horizontally
	 * by the radius in pixel space and measures the distance between the two points after
	 * converting them to map coordinates. For example, a 5-pixel radius at (100, 200) measures
	 * from (100, 200) to (105, 200) once both are mapped.
	 */
	private static Length determineGeographicSearchRadius(GetFeatureInfoRequest request, int pixelBuffer, MapView mapView) {

        int requestPixelBuffer = request.getPixelSearchRadius();

        // A positive radius in the request overrides the layer default; zero or a negative value
        // keeps the default.
        if (requestPixelBuffer > 0) {
            pixelBuffer = requestPixelBuffer;
        }

        DirectPosition start = request.getQueryPoint().getCopy();
        DirectPosition end = new DirectPosition(start.getX() + pixelBuffer, start.getY());
        // Both points are transformed in place, into their own objects; the request's query point
        // stays in pixels for the next layer name.
        mapView.getTransform().createInverse().transform(start, start);
        mapView.getTransform().createInverse().transform(end, end);

        // The distance is measured in the coordinate system of the map view's centre.
        return MeasurementUtilities.length(start, end, mapView.getCenter().getCoordSys());
    }

	/**
	 * Applies three checks to each requested name: the name must have a WMSLayer, that layer must
	 * be queryable, and the name must resolve to at least one ILayer. The first name that fails
	 * any check raises the error.
	 */
	private static void validateRequestedLayers(IWMSConfiguration configuration, GetFeatureInfoRequest request, Map<String, WMSLayer> wmsLayers) {
		// make sure all the requested layers exist and are queryable
		for (String layerName : request.getLayerList()) {

			WMSLayer wmsLayer = wmsLayers.get(layerName);
			if (wmsLayer == null) {
				// error: layer not defined
				throw new WMSRuntimeException("WMSEx_InvalidLayer", WMSErrorCode.LayerNotDefined, new Object[]{layerName});
			}

			if (!wmsLayer.isQueryable()) {
				// error: layer not queryable
				throw new WMSRuntimeException("WMSEx_InvalidQueryLayer", WMSErrorCode.LayerNotQueryable, new Object[]{layerName});
			}

			List<ILayer> layers = configuration.getLayer(layerName);
			if (layers == null || layers.isEmpty()) {
				// error: layer not defined
				throw new WMSRuntimeException("WMSEx_InvalidLayer", WMSErrorCode.LayerNotDefined, new Object[]{layerName});
			}
		}
	}

    /**
     * Builds a nearest-feature search around the query point. It returns at most the request's
     * feature count of candidates, all within distanceBuffer of the point.
     */
    private static ISearch buildSearch(ITable table, String geometryColumn, IPoint point, boolean returnGetFeatureInfoGeometry, Length distanceBuffer,
                                GetFeatureInfoRequest request) {

        SelectList selectList = new SelectList();
        // Every ordinary attribute is always selected. Geometry and style attributes are added
        // only when returnGetFeatureInfoGeometry is true.
        for (IAttributeDefinition attr : table.getMetadata().getAttributeDefinitions()) {
            //geometry and style columns are only selected when requested
            if ((attr.getDataType() != AttributeType.FEATURE_GEOMETRY) &&
                    (attr.getDataType() != AttributeType.STYLE)) {
                selectList.add(attr.getName());
            }
            else {
                if (returnGetFeatureInfoGeometry) {
                    selectList.add(attr.getName());
                }
            }
        }

        IFilter filter = NearestFilter.newBuilder(geometryColumn, point).maxCandidates(request.getFeatureCount()).maxDistance(distanceBuffer).build();

        return new FilterSearch(selectList, filter, null);
    }

    /**
     * Opens the XML document and its MultiFeatureCollection root for the XML and GML types and
     * returns the writer; for JSON it returns null. Any other type raises InvalidFormat.
     */
    private static IXmlWriter writeStartElement(String mimeType, OutputStream out) throws IOException {
        IXmlWriter xmlWriter = null;
        switch (mimeType) {
            case "text/xml":
            case "application/vnd.ogc.gml":
                xmlWriter = new XmlWriterImpl(out);
                xmlWriter.writeStartDocument();
                xmlWriter.writeStartElement("mxp", "MultiFeatureCollection", "http://www.zalberio.com/mxp");
                break;
            case "application/json":
                break;
            default:
                throw new WMSRuntimeException("WMSEx_InvalidMIMEType", WMSErrorCode.InvalidFormat, new Object[]{mimeType});
        }

        return xmlWriter;
    }

    /**
     * For the XML types it relies on the writer created by writeStartElement for the same MIME
     * type, so that writer is non-null here.
     */
    private static void writeEndElement(String mimeType, IXmlWriter xmlWriter, OutputStream out, ArrayNode jsonArray) throws IOException {
        switch (mimeType) {
            case "text/xml":
            case "application/vnd.ogc.gml":
                xmlWriter.writeEndElement();
                xmlWriter.writeEndDocument();
                break;
            case "application/json":
                ObjectNode jsonObject = JACKSON_OBJECT_MAPPER.createObjectNode();
                jsonObject.set("MultiFeatureCollection", jsonArray);
                // The JSON is written once, after all layers have been searched, as a single
                // object whose MultiFeatureCollection member is the array of collection strings.
                out.write(jsonObject.toString().getBytes());
                break;
            default:
                throw new WMSRuntimeException("WMSEx_InvalidMIMEType", WMSErrorCode.InvalidFormat, new Object[]{mimeType});
        }
    }

    /**
     * Minimal metadata passed to the GML writer that carries only the cursor's attribute
     * definitions. It reports no names, a zero count that is marked unknown, no envelope or
     * default view, and UNKNOWN for every geometry kind. getPredominantGeometryType throws, which
     * is consistent with isPredominantGeometryTypeKnown returning false, so callers must check
     * that method first.
     */
    private static class DummyFeatureCollectionMetadata implements IFeatureCollectionMetadata {

        private final AttributeDefinitionCollection m_attributeDefs;
        private final Envelope m_bounds;

        private DummyFeatureCollectionMetadata(AttributeDefinitionCollection attributeDefs) {
            m_attributeDefs = attributeDefs;
            m_bounds = null;
        }

        @Override
        public Collection<String> getNames() {
            return Collections.emptyList();
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public boolean isCountKnown() {
            return false;
        }

        @Override
        public long getCount() {
            return 0;
        }

        @Override
        public Envelope getEnvelope(String geometryAttributeName) {
            return m_bounds;
        }

        @Override
        public Envelope getDefaultView(String geometryAttributeName) {
            return null;
        }

        @Override
        public boolean isPredominantGeometryTypeKnown(String geometryAttributeName) {
            return false;
        }

        @Override
        public GeometryType getPredominantGeometryType(String geometryAttributeName) {
            throw new UnsupportedOperationException();
        }

        @Override
        public MVL hasPointGeometries(String geometryAttributeName) {
            return MVL.UNKNOWN;
        }

        @Override
        public MVL hasLineGeometries(String geometryAttributeName) {
            return MVL.UNKNOWN;
        }

        @Override
        public MVL hasAreaGeometries(String geometryAttributeName) {
            return MVL.UNKNOWN;
        }

        @Override
        public MVL hasTextGeometries(String geometryAttributeName) {
            return MVL.UNKNOWN;
        }

        @Override
        public boolean supportsAdd() {
            return false;
        }

        @Override
        public boolean supportsRemove() {
            return false;
        }

        @Override
        public Metadata getMetadata() {
            return null;
        }

        @Override
        public AttributeDefinitionCollection getAttributeDefinitions() {
            return m_attributeDefs;
        }

        @Override
        public PrimaryKeyMetadata getPrimaryKeyMetadata() {
            return null;
        }
    }
}
