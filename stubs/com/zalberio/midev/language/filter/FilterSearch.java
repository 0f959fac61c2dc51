// Stand-in for the outside mapping SDK: a search made of selected columns, a filter and an ordering.
package com.zalberio.midev.language.filter;

import com.zalberio.midev.language.ISearch;

public class FilterSearch implements ISearch {
    private final SelectList m_select;
    private final IFilter m_filter;
    private final Object m_orderBy;

    public FilterSearch(SelectList select, IFilter filter, Object orderBy) {
        m_select = select;
        m_filter = filter;
        m_orderBy = orderBy;
    }

    public SelectList getSelectList() {
        return m_select;
    }

    public IFilter getFilter() {
        return m_filter;
    }

    public Object getOrderBy() {
        return m_orderBy;
    }
}
