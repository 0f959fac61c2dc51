// Stand-in for the outside mapping SDK: a modifier giving every feature the same style.
package com.zalberio.midev.mapping.thematics;

import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.style.IStyle;

/** The id is the key under which the override is kept in a layer's modifier list. */
public class FeatureStyleOverride implements IFeatureStyleModifier {
    private final IStyle m_style;

    public FeatureStyleOverride(String id, IStyle style) {
        m_style = style;
    }

    @Override
    public IStyle getStyle(IFeature feature) {
        return m_style;
    }
}
