// Stand-in for PictureEditor (com.vachel.editor): editor-wide settings (the button colour).
package com.vachel.editor;

import android.content.Context;
import android.graphics.Color;

public class PictureEditor {
    private static final PictureEditor INSTANCE = new PictureEditor();

    public static PictureEditor getInstance() {
        return INSTANCE;
    }

    public int getBtnColor(Context context) {
        return Color.parseColor("#1AAD19");
    }
}
