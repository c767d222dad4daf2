// Stand-in for Interval (com.drake.interval): timer states.
package com.drake.interval;

public enum IntervalStatus {
    STATE_IDLE, STATE_ACTIVE, STATE_PAUSE
}
