/*
 * setThreadPoolSize must be called before build, because build reads the size once. getExecutor
 * returns null until build has run, and each build call makes a new pool.
 */
package com.galtevio.goodcraftsman.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a fixed-size thread pool of daemon threads, so pending tasks never keep the process
 * alive.
 */
class Builder {
    /**
     * This counter is static, so thread names keep counting across every Builder and pool: the
     * first thread made anywhere is task-1, the next task-2.
     */
    private static final AtomicInteger sCount = new AtomicInteger();

    /**
     * A builder used without setThreadPoolSize gives a pool of one thread.
     */
    private int mThreadPoolSize = 1;
    private Executor mExecutor;

    public void setThreadPoolSize(int size) {
        mThreadPoolSize = size;
    }

    public void build() {
        mExecutor = Executors.newFixedThreadPool(mThreadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "task-" + sCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public Executor getExecutor() {
        return mExecutor;
    }
}
