// Stand-in for the Banner library (com.youth.banner, 2.x API): page click listener.
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
