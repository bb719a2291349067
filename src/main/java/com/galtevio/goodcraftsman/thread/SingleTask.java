package com.galtevio.goodcraftsman.thread;

/**
 * 后台单线程任务：同一组的任务按提交顺序逐个执行
 */
public abstract class SingleTask implements ITask {

    @Override
    public final void run() {
        onRun();
    }

    public final void execute() {
        SingleTaskThread.getInstance().execute(this);
    }

    /**
     * Runs after the tasks already queued in the same group.
     */
    public final void execute(String group) {
        SingleTaskThread.getInstance().execute(group, this);
    }
}
