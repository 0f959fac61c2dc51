// Stand-in for the outside mapping SDK: an (empty) metadata holder.
package com.zalberio.midev.metadata;

public class Metadata {
}
