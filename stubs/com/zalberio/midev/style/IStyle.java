// Stand-in for the outside mapping SDK: marker for a drawing style.
package com.zalberio.midev.style;

public interface IStyle {
}
