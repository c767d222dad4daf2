/*
 * Click listener that captures an adapter, an ImageView, an mTextView, a RelativeLayout, a List
 * and two ints when it is built. On each click it passes them, with the clicked view, to a static
 * method on NewContentAdapter.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalririo.yingyudiandu.englishreading.utils.mTextView;

import java.util.List;

public final /* synthetic */ class NewContentAdapterClickListener implements View.OnClickListener {
    public final /* synthetic */ NewContentAdapter f$0;
    public final /* synthetic */ ImageView f$1;
    public final /* synthetic */ mTextView f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ RelativeLayout f$4;
    public final /* synthetic */ List f$5;
    public final /* synthetic */ int f$6;

    /**
     * i goes to f$3 and i2 to f$6; onClick forwards the fields in index order, so this mapping
     * decides which argument each int becomes.
     */
    public /* synthetic */ NewContentAdapterClickListener(NewContentAdapter newContentAdapter, ImageView imageView, mTextView mtextview, int i, RelativeLayout relativeLayout, List list, int i2) {
        this.f$0 = newContentAdapter;
        this.f$1 = imageView;
        this.f$2 = mtextview;
        this.f$3 = i;
        this.f$4 = relativeLayout;
        this.f$5 = list;
        this.f$6 = i2;
    }

    @Override
    public final void onClick(View view) {
        NewContentAdapter.$r8$lambda$4YfUct1EQIhZ2ygmbsNkgEGTZEk(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
