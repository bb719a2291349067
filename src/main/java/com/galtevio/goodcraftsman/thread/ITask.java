package com.galtevio.goodcraftsman.thread;

/**
 * 异步任务接口
 * 
 */
interface ITask extends Runnable {
	/**
	 * 异步任务执行接口
	 */
	public void onRun();
}
