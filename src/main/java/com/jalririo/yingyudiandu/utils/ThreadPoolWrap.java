/*
 * One lazily created, shared pool of three threads with an unbounded queue, so tasks beyond the
 * third wait in line instead of being rejected.
 */
package com.jalririo.yingyudiandu.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：后台任务在此执行，未开始的任务可移除
 */
public class ThreadPoolWrap {

    private static ThreadPoolWrap instance;
    /**
     * Core and maximum are both 3 and no core timeout is set, so the 30-second keep-alive never
     * ends a thread.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static synchronized ThreadPoolWrap getThreadPool() {
        if (instance == null) {
            instance = new ThreadPoolWrap();
        }
        return instance;
    }

    public void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Removes the task if it has not started yet; a running task goes on. */
    public void removeTask(Runnable runnable) {
        executor.remove(runnable);
    }
}
