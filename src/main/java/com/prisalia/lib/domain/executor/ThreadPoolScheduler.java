/*
 * Runs requests on a bounded thread pool.
 */
package com.prisalia.lib.domain.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolScheduler implements Scheduler {
	public static final int POOL_SIZE = 5; // 线程池维护线程的最少数量
	public static final int MAX_POOL_SIZE = 10; // 线程池维护线程的最大数量
	public static final int TIMEOUT = 30; // 线程池维护线程所允许的空闲时间
	ThreadPoolExecutor mThreadPoolExecutor;
	
	public ThreadPoolScheduler()
	{
		// Extra threads start only once this queue is full. Requests 6 to 10 queue, 11 to 15 get
		// new threads, and a 16th throws RejectedExecutionException while all the others are still
		// busy.
		BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(POOL_SIZE);
		mThreadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, TIMEOUT, TimeUnit.SECONDS, workQueue);
		// Replaces the 30-second idle time passed above.
		mThreadPoolExecutor.setKeepAliveTime(2, TimeUnit.SECONDS);//非核心线程2秒后关闭
	}
	
	@Override
	public void execute(Runnable runnable) {
		mThreadPoolExecutor.execute(runnable);
	}
}
