/*
 * Runs onRun on whatever thread calls run, then posts onUiRun to a handler on the main looper;
 * execute submits the task through TaskThread's shared instance.
 */
package com.galtevio.goodcraftsman.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程UI显示的Task
 */
public abstract class UiTask implements ITask {
	private static Handler sUiHandler = new Handler(Looper.getMainLooper());

	@Override
	public final void run() {
		// 异步线程执行该事件
		onRun();

		// 通知事件已经执行完成
		sUiHandler.post(new Runnable() {

			@Override
			public void run() {
				onUiRun();
			}
		});
	}

	/**
	 * UI事件执行哟
	 */
	public abstract void onUiRun();

	public final void execute() {
		TaskThread.getInstance().execute(this);
	}
}
