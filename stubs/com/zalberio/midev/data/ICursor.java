// Stand-in for the outside mapping SDK: the features returned by a table search.
package com.zalberio.midev.data;

import com.zalberio.midev.feature.IFeatureIterator;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;

public interface ICursor extends IFeatureIterator {
    /** The selected columns, which are the attributes every feature of this cursor carries. */
    AttributeDefinitionCollection getAttributeDefinitions();
}
