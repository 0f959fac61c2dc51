// Stand-in for the outside mapping SDK: a feature layer over a table's "geometry" column.
package com.zalberio.midev.mapping;

import com.zalberio.midev.collections.UniqueIDCollection;
import com.zalberio.midev.data.ITable;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.mapping.thematics.IFeatureStyleModifier;
import com.zalberio.midev.style.IStyle;

public class FeatureLayer implements IFeatureLayer {
    private final String m_layerId;
    private final String m_description;
    private final ITable m_table;
    private final IStyle m_style;
    private final UniqueIDCollection<IFeatureStyleModifier> m_modifiers = new UniqueIDCollection<>();

    public FeatureLayer(String layerId, String description, ITable table, IStyle style) {
        m_layerId = layerId;
        m_description = description;
        m_table = table;
        m_style = style;
    }

    @Override
    public String getLayerId() {
        return m_layerId;
    }

    @Override
    public String getDescription() {
        return m_description;
    }

    @Override
    public UniqueIDCollection<IFeatureStyleModifier> getFeatureStyleModifierList() {
        return m_modifiers;
    }

    @Override
    public ITable getTable() {
        return m_table;
    }

    @Override
    public String getGeometryColumn() {
        return "geometry";
    }

    @Override
    public Envelope getBounds() {
        return m_table.getBounds();
    }

    @Override
    public IStyle getStyle() {
        return m_style;
    }
}
