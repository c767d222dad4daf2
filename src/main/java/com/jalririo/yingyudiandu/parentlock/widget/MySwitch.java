package com.jalririo.yingyudiandu.parentlock.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Lock switch of a parent-lock project. A tap does not flip it: it shows the lock status the
 * server gave, and the tap opens the password screen instead.
 */
public class MySwitch extends SwitchCompat {

    public MySwitch(Context context) {
        super(context);
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is left empty so a tap never changes the checked state. Only setChecked, driven by the
     * server's status, moves the switch.
     */
    @Override
    public void toggle() {
    }
}
