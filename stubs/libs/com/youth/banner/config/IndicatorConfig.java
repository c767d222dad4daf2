// Stand-in for the Banner library (com.youth.banner, 2.x API): indicator margins.
package com.youth.banner.config;

public class IndicatorConfig {
    public static class Margins {
        public int leftMargin, topMargin, rightMargin, bottomMargin;

        public Margins(int marginSize) {
            leftMargin = topMargin = rightMargin = bottomMargin = marginSize;
        }
    }
}
