// Stand-in for the Aliyun player demo UI (vodplayerview): the dialog that holds the ShowMoreView.
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
