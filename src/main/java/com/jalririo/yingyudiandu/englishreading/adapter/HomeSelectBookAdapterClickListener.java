/*
 * Click listener that captures an adapter, thirteen strings, an Intent and an AlertDialog when it
 * is built. On each click it passes all of them, plus the clicked view, to a static method on
 * HomeSelectBookAdapter. It has no logic of its own, and every field is final, so each click
 * reuses the same captured values.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

public final /* synthetic */ class HomeSelectBookAdapterClickListener implements View.OnClickListener {
    public final /* synthetic */ HomeSelectBookAdapter f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ String f$10;
    public final /* synthetic */ String f$11;
    public final /* synthetic */ String f$12;
    public final /* synthetic */ String f$13;
    public final /* synthetic */ String f$14;
    public final /* synthetic */ AlertDialog f$15;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ Intent f$3;
    public final /* synthetic */ String f$4;
    public final /* synthetic */ String f$5;
    public final /* synthetic */ String f$6;
    public final /* synthetic */ String f$7;
    public final /* synthetic */ String f$8;
    public final /* synthetic */ String f$9;

    /**
     * Arguments land in f$0 to f$15 in the order given, with the Intent in f$3 and the dialog in
     * f$15. onClick depends on that numbering, so the two must change together.
     */
    public /* synthetic */ HomeSelectBookAdapterClickListener(HomeSelectBookAdapter homeSelectBookAdapter, String str, String str2, Intent intent, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, AlertDialog alertDialog) {
        this.f$0 = homeSelectBookAdapter;
        this.f$1 = str;
        this.f$2 = str2;
        this.f$3 = intent;
        this.f$4 = str3;
        this.f$5 = str4;
        this.f$6 = str5;
        this.f$7 = str6;
        this.f$8 = str7;
        this.f$9 = str8;
        this.f$10 = str9;
        this.f$11 = str10;
        this.f$12 = str11;
        this.f$13 = str12;
        this.f$14 = str13;
        this.f$15 = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Passes the fields in ascending index order and adds the clicked view as the last
        // argument.
        HomeSelectBookAdapter.$r8$lambda$1MoWmkA9kkI6s5cRKJjOtJHGB70(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, view);
    }
}
