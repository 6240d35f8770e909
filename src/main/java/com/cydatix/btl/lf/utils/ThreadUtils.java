/*
 * Runs work on a shared cached thread pool and posts results back to the main thread through a
 * Handler. The BackgroundTask overload chains the two: runTask runs on a pool thread, then
 * onResult runs on the main looper.
 */
package com.cydatix.btl.lf.utils;

import android.os.Handler;
import android.os.Looper;

import com.cydatix.base.task.BackgroundTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池与主线程 handler
 */
public final class ThreadUtils {

    private static final AtomicInteger count = new AtomicInteger();

    /**
     * The cached pool creates threads on demand and reuses idle ones; the factory numbers them,
     * e.g. lf-task-1, until a task renames them.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "lf-task-" + count.incrementAndGet());
        }
    });

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** name 用作线程名，便于排查 */
    public static void runInBackground(final String name, final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so each task renames its thread, and the name stays
                // until the next task on that thread.
                Thread.currentThread().setName("lf-task-" + name);
                runnable.run();
            }
        });
    }

    /** task 的 doInBackground 在后台执行，结果交给主线程的 onResult */
    public static void runInBackground(String name, final BackgroundTask task) {
        runInBackground(name, new Runnable() {
            @Override
            public void run() {
                // If runTask throws, nothing is posted and onResult is never called.
                final Object result = task.runTask();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        });
    }

    public static void runOnMain(Runnable runnable) {
        // Runnables run on the main thread in the order they were posted.
        mainHandler.post(runnable);
    }
}
