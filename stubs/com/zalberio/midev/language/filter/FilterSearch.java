// Stand-in for the outside mapping SDK: a search made of selected columns, and a filter; the ordering is not used.
package com.zalberio.midev.language.filter;

import com.zalberio.midev.language.ISearch;

public class FilterSearch implements ISearch {
    private final SelectList m_select;
    private final IFilter m_filter;

    public FilterSearch(SelectList select, IFilter filter, Object orderBy) {
        m_select = select;
        m_filter = filter;
    }

    public SelectList getSelectList() {
        return m_select;
    }

    public IFilter getFilter() {
        return m_filter;
    }
}
