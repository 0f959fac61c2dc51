// Stand-in for the outside mapping SDK: a layer drawing the features of a table.
package com.zalberio.midev.mapping;

import com.zalberio.midev.collections.UniqueIDCollection;
import com.zalberio.midev.data.ITable;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.mapping.thematics.IFeatureStyleModifier;
import com.zalberio.midev.style.IStyle;

public interface IFeatureLayer extends ILayer {
    /** The style modifiers; the last one, if any, decides the style of each feature. */
    UniqueIDCollection<IFeatureStyleModifier> getFeatureStyleModifierList();

    ITable getTable();

    String getGeometryColumn();

    Envelope getBounds();

    IStyle getStyle();
}
