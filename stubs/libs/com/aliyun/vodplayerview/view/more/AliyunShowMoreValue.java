// Stand-in for the Aliyun player demo UI (vodplayerview): the values the ShowMoreView starts with.
package com.aliyun.vodplayerview.view.more;

public class AliyunShowMoreValue {
    private SpeedValue speed = SpeedValue.One;

    public SpeedValue getSpeed() { return speed; }

    public void setSpeed(SpeedValue speed) { this.speed = speed; }
}
