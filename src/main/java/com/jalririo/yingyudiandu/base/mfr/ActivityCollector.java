package com.jalririo.yingyudiandu.base.mfr;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens a push message may lead to (main, messages, feedback), kept while they are alive.
 */
public class ActivityCollector {
    private static final Map<Class<?>, Activity> activities = new HashMap<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        // There is one entry per class, so a newer instance of the same class replaces the older
        // one.
        activities.put(clz, activity);
    }

    public static void removeActivity(Activity activity) {
        // The map is static and holds the activity until this is called, so call it when the
        // activity is destroyed.
        activities.values().remove(activity);
    }
}
