// Stand-in for the outside mapping SDK: writes features as a GeoJSON FeatureCollection.
package com.zalberio.midev.persistence.json.jackson.feature;

import com.fasterxml.jackson.core.JsonGenerator;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.feature.IFeatureIterator;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.persistence.json.jackson.ObjectMapperFactory;
import java.io.IOException;
import java.io.OutputStream;

public final class FeatureCollectionWriterFactory {

    private FeatureCollectionWriterFactory() {
    }

    public static FeatureCollectionWriter createWriter(OutputStream out) {
        return new FeatureCollectionWriter(out);
    }

    /** Writes one FeatureCollection object; the stream is left open. */
    public static class FeatureCollectionWriter {

        private final OutputStream m_out;

        private FeatureCollectionWriter(OutputStream out) {
            m_out = out;
        }

        public void writeAsObject(IFeatureIterator features, AttributeDefinitionCollection defs) throws IOException {
            IAttributeDefinition geometryDef = null;
            for (IAttributeDefinition def : defs) {
                if (def.getDataType() == AttributeType.FEATURE_GEOMETRY) {
                    geometryDef = def;
                    break;
                }
            }
            try (JsonGenerator g = ObjectMapperFactory.defaultInstance().getFactory().createGenerator(m_out)) {
                g.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
                g.writeStartObject();
                g.writeStringField("type", "FeatureCollection");
                g.writeArrayFieldStart("features");
                while (features.hasNext()) {
                    IFeature feature = features.next();
                    g.writeStartObject();
                    g.writeStringField("type", "Feature");
                    g.writeFieldName("geometry");
                    writeGeometry(g, geometryDef == null ? null : (IGeometry) feature.getAttribute(geometryDef.getName()));
                    g.writeObjectFieldStart("properties");
                    for (IAttributeDefinition def : defs) {
                        if (def.getDataType() != AttributeType.FEATURE_GEOMETRY && def.getDataType() != AttributeType.STYLE) {
                            g.writeObjectField(def.getName(), feature.getAttribute(def.getName()));
                        }
                    }
                    g.writeEndObject();
                    g.writeEndObject();
                }
                g.writeEndArray();
                g.writeEndObject();
            }
        }

        private static void writeGeometry(JsonGenerator g, IGeometry geometry) throws IOException {
            if (geometry == null) {
                g.writeNull();
                return;
            }
            boolean point = geometry.getType() == GeometryType.POINT;
            g.writeStartObject();
            g.writeStringField("type", point ? "Point" : "Polygon");
            g.writeArrayFieldStart("coordinates");
            if (point) {
                DirectPosition p = geometry.getPositions().get(0);
                g.writeNumber(p.getX());
                g.writeNumber(p.getY());
            } else {
                g.writeStartArray();
                for (DirectPosition p : geometry.getPositions()) {
                    g.writeStartArray();
                    g.writeNumber(p.getX());
                    g.writeNumber(p.getY());
                    g.writeEndArray();
                }
                g.writeEndArray();
            }
            g.writeEndArray();
            g.writeEndObject();
        }
    }
}
