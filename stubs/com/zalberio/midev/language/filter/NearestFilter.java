// Stand-in for the outside mapping SDK: a filter for the features nearest to a point.
package com.zalberio.midev.language.filter;

import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.unit.Length;

public class NearestFilter implements IFilter {
    private final String m_geometryColumn;
    private final IPoint m_point;
    private final int m_maxCandidates;
    private final Length m_maxDistance;

    private NearestFilter(Builder builder) {
        m_geometryColumn = builder.m_geometryColumn;
        m_point = builder.m_point;
        m_maxCandidates = builder.m_maxCandidates;
        m_maxDistance = builder.m_maxDistance;
    }

    public static Builder newBuilder(String geometryColumn, IPoint point) {
        return new Builder(geometryColumn, point);
    }

    public String getGeometryColumn() {
        return m_geometryColumn;
    }

    public IPoint getPoint() {
        return m_point;
    }

    /** The maximum number of features returned; Integer.MAX_VALUE if not set. */
    public int getMaxCandidates() {
        return m_maxCandidates;
    }

    /** The maximum ground distance, or null for no limit. */
    public Length getMaxDistance() {
        return m_maxDistance;
    }

    public static class Builder {
        private final String m_geometryColumn;
        private final IPoint m_point;
        private int m_maxCandidates = Integer.MAX_VALUE;
        private Length m_maxDistance;

        private Builder(String geometryColumn, IPoint point) {
            m_geometryColumn = geometryColumn;
            m_point = point;
        }

        public Builder maxCandidates(int n) {
            m_maxCandidates = n;
            return this;
        }

        public Builder maxDistance(Length d) {
            m_maxDistance = d;
            return this;
        }

        public NearestFilter build() {
            return new NearestFilter(this);
        }
    }
}
