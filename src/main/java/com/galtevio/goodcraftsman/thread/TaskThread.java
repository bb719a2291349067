/*
 * Keeps one shared pool of five daemon threads, built once when the class loads. execute hands
 * each task to that pool, so up to five tasks run at a time and the rest wait in the pool's queue.
 */
package com.galtevio.goodcraftsman.thread;

import java.util.concurrent.Executor;

/**
 * 多线程执行异步任务的线程池
 */
public class TaskThread {
    private static final int POOL_SIZE = 5;

    private static TaskThread self = new TaskThread();

    private final Executor mExecutor;

    private TaskThread() {
        Builder builder = new Builder();
        builder.setThreadPoolSize(POOL_SIZE);
        builder.build();
        mExecutor = builder.getExecutor();
    }

    public static TaskThread getInstance() {
        return self;
    }

    /**
     * The task runs later on a pool thread, not on the caller's thread, so it must not touch views
     * directly.
     */
    public void execute(ITask task) {
        mExecutor.execute(task);
    }
}
