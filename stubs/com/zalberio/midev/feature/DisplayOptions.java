// Stand-in for the outside mapping SDK: display settings of a map view (resolution, background).
package com.zalberio.midev.feature;

import com.zalberio.midev.style.IAreaStyle;

public class DisplayOptions {
    private int m_mapResolution = 96;
    private IAreaStyle m_backgroundStyle;

    public void setMapResolution(int dpi) {
        m_mapResolution = dpi;
    }

    public int getMapResolution() {
        return m_mapResolution;
    }

    public void setBackgroundStyle(IAreaStyle style) {
        m_backgroundStyle = style;
    }

    public IAreaStyle getBackgroundStyle() {
        return m_backgroundStyle;
    }
}
