// Stand-in for the outside mapping SDK: a searchable table of features.
package com.zalberio.midev.data;

import com.zalberio.midev.feature.IFeatureCollectionMetadata;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.language.ISearch;

import java.util.Map;

public interface ITable {
    String getName();

    IFeatureCollectionMetadata getMetadata();

    /** Runs the search; parameters may be null. */
    ICursor search(ISearch search, Map<String, Object> parameters);

    /** All features with all columns. */
    ICursor cursor();

    Envelope getBounds();
}
