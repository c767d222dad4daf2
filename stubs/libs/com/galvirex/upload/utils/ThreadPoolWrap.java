// Stand-in for the galvirex app-update library: a small background thread pool and a main-thread poster.
package com.galvirex.upload.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolWrap {
    private static final ThreadPoolWrap INSTANCE = new ThreadPoolWrap();
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private ThreadPoolWrap() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolWrap getThreadPool() {
        return INSTANCE;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }

    /** Drops the task if it is still waiting in the queue. */
    public void removeTask(Runnable task) {
        executor.remove(task);
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else new Handler(Looper.getMainLooper()).post(task);
    }
}
