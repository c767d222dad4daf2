// Stand-in for the Aliyun player demo UI (vodplayerview): the "more" panel, a RadioGroup of speeds.
// The buttons carry the app's ids R.id.rb_speed_* (looked up by name), which the app's listener checks.
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ShowMoreView extends LinearLayout {
    private static final String[] IDS = {"rb_speed_normal", "rb_speed_onequartern", "rb_speed_onehalf",
            "rb_speed_seven_five", "rb_speed_twice"};
    private static final String[] LABELS = {"正常", "1.25X", "1.5X", "1.75X", "2X"};

    private final RadioGroup speedGroup;

    public ShowMoreView(Context context, AliyunShowMoreValue moreValue) {
        super(context);
        speedGroup = new RadioGroup(context);
        speedGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < IDS.length; i++) {
            RadioButton button = new RadioButton(context);
            int id = context.getResources().getIdentifier(IDS[i], "id", context.getPackageName());
            button.setId(id != 0 ? id : generateViewId());
            button.setText(LABELS[i]);
            speedGroup.addView(button);
        }
        speedGroup.check(speedGroup.getChildAt(moreValue.getSpeed().ordinal()).getId());
        addView(speedGroup);
    }

    public void setOnSpeedCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        speedGroup.setOnCheckedChangeListener(listener);
    }
}
