// Stand-in for the outside mapping SDK: a read-only table loaded from a GeoJSON FeatureCollection file.
package com.zalberio.midev.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.feature.AttributeDefinition;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.feature.IFeatureCollectionMetadata;
import com.zalberio.midev.feature.PrimaryKeyMetadata;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.geometry.MeasurementUtilities;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.geometry.impl.GeometryFactory;
import com.zalberio.midev.language.ISearch;
import com.zalberio.midev.language.filter.FilterSearch;
import com.zalberio.midev.language.filter.IFilter;
import com.zalberio.midev.language.filter.NearestFilter;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.metadata.Metadata;
import com.zalberio.midev.type.MVL;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Reads the whole file when constructed. Geometries are Point or Polygon (exterior ring only) in
 * long/lat WGS84; the geometry column is "geometry". The other columns are the union of the
 * features' properties, typed from their JSON values (integers mixed with decimals give DOUBLE,
 * other mixes give STRING).
 */
public class GeoJsonTable implements ITable {
    private static final String GEOMETRY_COLUMN = "geometry";

    private final String m_name;
    private final SpatialInfo m_spatialInfo = new SpatialInfo(CoordSysConstants.longLatWGS84);
    private final AttributeDefinitionCollection m_definitions;
    private final List<Map<String, Object>> m_rows = new ArrayList<>();
    private final Envelope m_bounds;

    public GeoJsonTable(String name, URL geoJsonFile) {
        m_name = name;
        JsonNode root;
        try (InputStream in = geoJsonFile.openStream()) {
            root = new ObjectMapper().readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read GeoJSON " + geoJsonFile, e);
        }
        if (root == null || !"FeatureCollection".equals(root.path("type").asText())) {
            throw new IllegalArgumentException("Not a GeoJSON FeatureCollection: " + geoJsonFile);
        }

        // first pass: the property columns and their types
        Map<String, AttributeType> columns = new LinkedHashMap<>();
        for (JsonNode feature : root.path("features")) {
            for (Map.Entry<String, JsonNode> e : feature.path("properties").properties()) {
                if (GEOMETRY_COLUMN.equals(e.getKey())) {
                    continue;
                }
                AttributeType type = typeOf(e.getValue());
                AttributeType known = columns.get(e.getKey());
                columns.put(e.getKey(), known == null ? type : merge(known, type));
            }
        }
        List<IAttributeDefinition> defs = new ArrayList<>();
        defs.add(new AttributeDefinition(GEOMETRY_COLUMN, AttributeType.FEATURE_GEOMETRY));
        for (Map.Entry<String, AttributeType> e : columns.entrySet()) {
            // a column whose values are all null is read as text
            defs.add(new AttributeDefinition(e.getKey(), e.getValue() == null ? AttributeType.STRING : e.getValue()));
        }
        m_definitions = new AttributeDefinitionCollection(defs);

        // second pass: the rows
        GeometryFactory factory = new GeometryFactory(m_spatialInfo);
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (JsonNode feature : root.path("features")) {
            Map<String, Object> row = new HashMap<>();
            IGeometry geometry = readGeometry(feature.path("geometry"), factory);
            row.put(GEOMETRY_COLUMN, geometry);
            if (geometry != null) {
                for (DirectPosition p : geometry.getPositions()) {
                    box[0] = Math.min(box[0], p.getX());
                    box[1] = Math.min(box[1], p.getY());
                    box[2] = Math.max(box[2], p.getX());
                    box[3] = Math.max(box[3], p.getY());
                }
            }
            for (IAttributeDefinition def : defs) {
                if (def.getDataType() != AttributeType.FEATURE_GEOMETRY) {
                    row.put(def.getName(), valueOf(feature.path("properties").get(def.getName()), def.getDataType()));
                }
            }
            m_rows.add(row);
        }
        // an empty table covers the whole long/lat extent
        m_bounds = box[0] > box[2] ? new Envelope(-180, -90, 180, 90, m_spatialInfo)
                : new Envelope(box[0], box[1], box[2], box[3], m_spatialInfo);
    }

    private static AttributeType typeOf(JsonNode v) {
        if (v == null || v.isNull()) {
            return null;
        }
        if (v.isBoolean()) {
            return AttributeType.BOOLEAN;
        }
        if (v.isIntegralNumber()) {
            return AttributeType.INTEGER;
        }
        if (v.isNumber()) {
            return AttributeType.DOUBLE;
        }
        return AttributeType.STRING;
    }

    private static AttributeType merge(AttributeType a, AttributeType b) {
        if (a == null || a == b) {
            return b == null ? a : b;
        }
        if (b == null) {
            return a;
        }
        boolean numeric = (a == AttributeType.INTEGER || a == AttributeType.DOUBLE)
                && (b == AttributeType.INTEGER || b == AttributeType.DOUBLE);
        return numeric ? AttributeType.DOUBLE : AttributeType.STRING;
    }

    private static Object valueOf(JsonNode v, AttributeType type) {
        if (v == null || v.isNull()) {
            return null;
        }
        switch (type) {
            case BOOLEAN:
                return v.booleanValue();
            case INTEGER:
                return v.canConvertToInt() ? (Object) v.intValue() : (Object) v.longValue();
            case DOUBLE:
                return v.doubleValue();
            default:
                return v.isValueNode() ? v.asText() : v.toString();
        }
    }

    private static IGeometry readGeometry(JsonNode g, GeometryFactory factory) {
        if (g == null || g.isNull() || g.isMissingNode()) {
            return null;
        }
        String type = g.path("type").asText();
        JsonNode coords = g.path("coordinates");
        if ("Point".equals(type)) {
            return factory.newPoint(position(coords));
        }
        if ("Polygon".equals(type)) {
            List<DirectPosition> ring = new ArrayList<>();
            for (JsonNode c : coords.path(0)) {
                ring.add(position(c));
            }
            if (ring.size() < 3) {
                throw new IllegalArgumentException("Polygon exterior ring needs at least 3 positions");
            }
            return factory.newPolygon(ring);
        }
        throw new IllegalArgumentException("Unsupported GeoJSON geometry type: " + type);
    }

    private static DirectPosition position(JsonNode c) {
        if (c.size() < 2 || !c.get(0).isNumber() || !c.get(1).isNumber()) {
            throw new IllegalArgumentException("Invalid GeoJSON position: " + c);
        }
        return new DirectPosition(c.get(0).doubleValue(), c.get(1).doubleValue());
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public IFeatureCollectionMetadata getMetadata() {
        return new TableMetadata();
    }

    @Override
    public ICursor search(ISearch search, Map<String, Object> parameters) {
        if (!(search instanceof FilterSearch)) {
            throw new IllegalArgumentException("Unsupported search: " + search);
        }
        FilterSearch filterSearch = (FilterSearch) search;
        AttributeDefinitionCollection selected = select(filterSearch.getSelectList());
        IFilter filter = filterSearch.getFilter();
        if (filter == null) {
            return new Cursor(m_rows, selected);
        }
        if (!(filter instanceof NearestFilter)) {
            throw new IllegalArgumentException("Unsupported filter: " + filter);
        }
        return new Cursor(nearest((NearestFilter) filter), selected);
    }

    @Override
    public ICursor cursor() {
        return new Cursor(m_rows, m_definitions);
    }

    @Override
    public Envelope getBounds() {
        return new Envelope(m_bounds.getLLX(), m_bounds.getLLY(), m_bounds.getURX(), m_bounds.getURY(), m_spatialInfo);
    }

    /** The selected columns in select-list order; null selects every column. */
    private AttributeDefinitionCollection select(SelectList select) {
        if (select == null) {
            return m_definitions;
        }
        List<IAttributeDefinition> defs = new ArrayList<>();
        for (String name : select) {
            IAttributeDefinition def = m_definitions.get(name);
            if (def == null) {
                throw new IllegalArgumentException("Unknown column " + name + " in table " + m_name);
            }
            defs.add(def);
        }
        return new AttributeDefinitionCollection(defs);
    }

    private List<Map<String, Object>> nearest(NearestFilter filter) {
        if (!GEOMETRY_COLUMN.equals(filter.getGeometryColumn())) {
            throw new IllegalArgumentException("Unknown geometry column " + filter.getGeometryColumn() + " in table " + m_name);
        }
        CoordSys tableCs = m_spatialInfo.getCoordSys();
        DirectPosition p = filter.getPoint().getCoordSys().transform(filter.getPoint().getPosition(), tableCs);
        double maxMeters = filter.getMaxDistance() == null ? Double.POSITIVE_INFINITY : filter.getMaxDistance().getMeters();

        List<Map<String, Object>> found = new ArrayList<>();
        Map<Map<String, Object>, Double> distances = new IdentityHashMap<>();
        for (Map<String, Object> row : m_rows) {
            IGeometry geometry = (IGeometry) row.get(GEOMETRY_COLUMN);
            if (geometry == null) {
                continue;
            }
            double meters = MeasurementUtilities.distance(geometry, p).getMeters();
            if (meters <= maxMeters) {
                found.add(row);
                distances.put(row, meters);
            }
        }
        // stable sort: equally distant features keep their file order
        found.sort(Comparator.comparing(distances::get));
        return found.subList(0, Math.max(0, Math.min(found.size(), filter.getMaxCandidates())));
    }

    private static final class Feature implements IFeature {
        private final Map<String, Object> m_values;
        private final AttributeDefinitionCollection m_definitions;

        Feature(Map<String, Object> values, AttributeDefinitionCollection definitions) {
            m_values = values;
            m_definitions = definitions;
        }

        @Override
        public Object getAttribute(String name) {
            if (m_definitions.get(name) == null) {
                throw new IllegalArgumentException("Attribute not in feature: " + name);
            }
            return m_values.get(name);
        }

        @Override
        public AttributeDefinitionCollection getAttributeDefinitions() {
            return m_definitions;
        }
    }

    private static final class Cursor implements ICursor {
        private final Iterator<Map<String, Object>> m_rows;
        private final AttributeDefinitionCollection m_definitions;
        private boolean m_disposed;

        Cursor(List<Map<String, Object>> rows, AttributeDefinitionCollection definitions) {
            m_rows = new ArrayList<>(rows).iterator();
            m_definitions = definitions;
        }

        @Override
        public AttributeDefinitionCollection getAttributeDefinitions() {
            return m_definitions;
        }

        @Override
        public boolean hasNext() {
            return !m_disposed && m_rows.hasNext();
        }

        @Override
        public IFeature next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Map<String, Object> row = m_rows.next();
            // the feature carries only the selected attributes
            Map<String, Object> values = new HashMap<>();
            for (IAttributeDefinition def : m_definitions) {
                values.put(def.getName(), row.get(def.getName()));
            }
            return new Feature(values, m_definitions);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("GeoJsonTable is read-only");
        }

        @Override
        public void dispose() {
            m_disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return m_disposed;
        }

        @Override
        public boolean isTransient() {
            return false;
        }
    }

    private final class TableMetadata implements IFeatureCollectionMetadata {
        private int count(GeometryType type) {
            int n = 0;
            for (Map<String, Object> row : m_rows) {
                IGeometry g = (IGeometry) row.get(GEOMETRY_COLUMN);
                if (g != null && g.getType() == type) {
                    n++;
                }
            }
            return n;
        }

        private void checkColumn(String g) {
            if (!GEOMETRY_COLUMN.equals(g)) {
                throw new IllegalArgumentException("Unknown geometry column " + g + " in table " + m_name);
            }
        }

        @Override
        public Collection<String> getNames() {
            return Collections.singletonList(m_name);
        }

        @Override
        public String getDescription() {
            return m_name;
        }

        @Override
        public boolean isCountKnown() {
            return true;
        }

        @Override
        public long getCount() {
            return m_rows.size();
        }

        @Override
        public Envelope getEnvelope(String geometryAttributeName) {
            checkColumn(geometryAttributeName);
            return getBounds();
        }

        @Override
        public Envelope getDefaultView(String geometryAttributeName) {
            return getEnvelope(geometryAttributeName);
        }

        @Override
        public boolean isPredominantGeometryTypeKnown(String geometryAttributeName) {
            checkColumn(geometryAttributeName);
            return count(GeometryType.POINT) + count(GeometryType.POLYGON) > 0;
        }

        @Override
        public GeometryType getPredominantGeometryType(String geometryAttributeName) {
            if (!isPredominantGeometryTypeKnown(geometryAttributeName)) {
                return null;
            }
            return count(GeometryType.POINT) > count(GeometryType.POLYGON) ? GeometryType.POINT : GeometryType.POLYGON;
        }

        @Override
        public MVL hasPointGeometries(String geometryAttributeName) {
            checkColumn(geometryAttributeName);
            return count(GeometryType.POINT) > 0 ? MVL.TRUE : MVL.FALSE;
        }

        @Override
        public MVL hasLineGeometries(String geometryAttributeName) {
            checkColumn(geometryAttributeName);
            return MVL.FALSE;
        }

        @Override
        public MVL hasAreaGeometries(String geometryAttributeName) {
            checkColumn(geometryAttributeName);
            return count(GeometryType.POLYGON) > 0 ? MVL.TRUE : MVL.FALSE;
        }

        @Override
        public MVL hasTextGeometries(String geometryAttributeName) {
            checkColumn(geometryAttributeName);
            return MVL.FALSE;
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
            return new Metadata();
        }

        @Override
        public AttributeDefinitionCollection getAttributeDefinitions() {
            return m_definitions;
        }

        @Override
        public PrimaryKeyMetadata getPrimaryKeyMetadata() {
            return new PrimaryKeyMetadata();
        }
    }
}
