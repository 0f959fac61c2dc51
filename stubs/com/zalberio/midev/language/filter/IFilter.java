// Stand-in for the outside mapping SDK: marker for a search filter.
package com.zalberio.midev.language.filter;

public interface IFilter {
}
