// Stand-in for the Aliyun player demo UI (vodplayerview): playback speeds.
package com.aliyun.vodplayerview.view.more;

public enum SpeedValue {
    One(1f), OneQuartern(1.25f), OneHalf(1.5f), OneSevenFive(1.75f), Twice(2f);

    private final float value;

    SpeedValue(float value) { this.value = value; }

    public float getValue() { return value; }
}
