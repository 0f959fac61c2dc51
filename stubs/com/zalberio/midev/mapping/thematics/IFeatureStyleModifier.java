// Stand-in for the outside mapping SDK: decides the style of a feature in a layer.
package com.zalberio.midev.mapping.thematics;

import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.style.IStyle;

public interface IFeatureStyleModifier {
    IStyle getStyle(IFeature feature);
}
