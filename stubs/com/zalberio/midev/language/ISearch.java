// Stand-in for the outside mapping SDK: marker for a table search.
package com.zalberio.midev.language;

public interface ISearch {
}
