// Stand-in for the outside mapping SDK: a three-valued logic value.
package com.zalberio.midev.type;

public enum MVL {
    TRUE, FALSE, UNKNOWN
}
