/*
 * Maps each group name to an executor built on first use with a pool size of one, and hands every
 * task to its group's executor; a null group name goes to the default group.
 */
package com.galtevio.goodcraftsman.thread;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * 执行单线程任务的
 */
public class SingleTaskThread {

	private final String DEFAULT_GROUP = "default-group";

	private HashMap<String, Executor> mExecutorMap = new HashMap<String, Executor>();

	private static SingleTaskThread self = new SingleTaskThread();

	private SingleTaskThread() {

	}

	public static SingleTaskThread getInstance() {
		return self;
	}

	public synchronized void execute(ITask task) {
		execute(DEFAULT_GROUP, task);
	}

	public synchronized void execute(String group, ITask task) {
		if (group == null) {
			group = DEFAULT_GROUP;
		}

		// Synchronization keeps two concurrent first calls for one group from creating two
		// executors.
		if (!mExecutorMap.containsKey(group)) {
			Builder builder = new Builder();
			builder.setThreadPoolSize(1);
			builder.build();

			mExecutorMap.put(group, builder.getExecutor());
		}

		// 获取实际的线程
		Executor executor = mExecutorMap.get(group);

		// 添加异步对象让其执行
		executor.execute(task);
	}

}
