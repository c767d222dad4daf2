// Stand-in for the Banner library (com.youth.banner, 1.x API): page change animations.
package com.youth.banner;

public enum Transformer {
    /**
     * Only DepthPage exists here; the library defines many more transitions.
     */
    DepthPage
}
