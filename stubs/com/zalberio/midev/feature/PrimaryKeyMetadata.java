// Stand-in for the outside mapping SDK: primary key metadata (no content).
package com.zalberio.midev.feature;

public class PrimaryKeyMetadata {
}
