package com.Vallalia.sdk.pay.utils;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a computation on a background executor and delivers its result through
 * a handler.
 * 
 * <p>
 * 线程池情况:
 * </p>
 * 
 * <ul>
 * <li>Api 0-10 : 使用单线程的线程池作为串行执行器</li>
 * <li>Api 11~ : 使用 {@link SerialExecutor} 作为串行执行器</li>
 * </ul>
 * 
 * @param <Params>
 *            执行Task时的参数类型，与doInBackground(Params...)的参数类型相同
 * @param <Progress>
 *            进度值的类型
 * @param <Result>
 *            后台计算结果的类型，与doInBackground(Params...)的返回值和onPostExecute(Result)的参数类型相同
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * Shared by the pool, the single-thread serial executor and the fixed executor.
	 */
	private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(30);

	/**
	 * There are 3 core threads, up to 10 in total, and idle extras stop after 2 seconds. With 30
	 * tasks queued and 10 running, a new task evicts the oldest queued one, which then never runs.
	 */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(3, 10, 2, TimeUnit.SECONDS, workQueue,
			threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	/**
	 * An {@link Executor} that executes tasks one at a time in serial order.
	 */
	public static final Executor serialExecutor = CompatUtil.isHoneycombOrLater() ? new SerialExecutor() : Executors
			.newSingleThreadExecutor(threadFactory);

	public static final Executor fixedThreadExecutor = Executors.newFixedThreadPool(2, threadFactory);

	private static final AsyncTaskInternalHandler internalHandler = new AsyncTaskInternalHandler();

	/**
	 * Tasks use the serial executor unless an executor is passed explicitly.
	 */
	private static volatile Executor defaultExecutor = serialExecutor;

	volatile AsyncTask$Status status = AsyncTask$Status.PENDING;

	/**
	 * Set by cancel() and read by finish to choose between onCancelled and onPostExecute.
	 */
	final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	/**
	 * Creates a new asynchronous task.
	 */
	public AsyncTask() {
		worker = new AsyncTaskWorker(this);

		future = new AsyncTaskFuture(this, worker);
	}

	/**
	 * Posts the result unless the worker has already been invoked.
	 */
	static void postResultIfNotInvoked(AsyncTask task, Object result) {
		// Prevents a second delivery when the worker has already posted its own result.
		if (!task.taskInvoked.get()) {
			task.postResult(result);
		}
	}

	/**
	 * Override this method to perform a computation on a background thread.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * 
	 * @return A result, defined by the subclass of this task.
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * Called with the result of {@link #doInBackground} when the task was not
	 * cancelled.
	 * 
	 * @param result
	 *            The result of the operation computed by
	 *            {@link #doInBackground}.
	 */
	@SuppressWarnings({ "UnusedDeclaration" })
	protected void onPostExecute(Result result) {
	}

	protected static void onDefaultInit() {

	}

	/**
	 * Called with the result of {@link #doInBackground} when the task was
	 * cancelled.
	 * 
	 * @see #cancel()
	 * @see #isCancelled()
	 */
	@SuppressWarnings({ "UnusedDeclaration" })
	protected void onCancelled(Result result) {
	}

	/**
	 * Returns <tt>true</tt> if this task was cancelled.
	 * 
	 * @return <tt>true</tt> if task was cancelled
	 * 
	 * @see #cancel()
	 */
	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * Marks this task as cancelled and cancels its future, interrupting the
	 * running thread if necessary.
	 * 
	 * @return <tt>false</tt> if the task could not be cancelled, typically
	 *         because it has already completed normally; <tt>true</tt>
	 *         otherwise
	 * 
	 * @see #isCancelled()
	 * @see #onCancelled(Object)
	 */
	public final boolean cancel() {
		cancelled.set(true);
		return future.cancel(true);
	}

	/**
	 * Executes the task with the specified parameters on the given executor.
	 * 
	 * @param exec
	 *            The executor to use.
	 * @param params
	 *            The parameters of the task.
	 * 
	 * @return This instance of AsyncTask.
	 * 
	 * @throws IllegalStateException
	 *             If the task is already running or has already been executed.
	 */
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		// A null status is treated like PENDING, so the task is allowed to start.
		if (status != AsyncTask$Status.PENDING && status != null) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed " + "(a task can be executed only once)");
			default:
				break;
			}
		}

		// Marked RUNNING before submission, so a second call throws even if the task is still
		// queued.
		status = AsyncTask$Status.RUNNING;
		worker.params = params;
		exec.execute(future);
		return this;
	}

	/**
	 * Delivers the result to {@link #onCancelled} or {@link #onPostExecute}
	 * and marks the task as finished.
	 */
	static void finish(AsyncTask task, Object result) {
		// Once cancelled, onPostExecute is never called, even if doInBackground produced a result.
		if (task.cancelled.get()) {
			task.onCancelled(result);
		} else {
			task.onPostExecute(result);
		}
		task.status = AsyncTask$Status.FINISHED;
	}

	final Result postResult(Result result) {
		// 消息 1：投递结果
		Message message = internalHandler.obtainMessage(1, new AsyncTaskResult(this, result));
		message.sendToTarget();
		return result;
	}

	private final WorkerCallable<Params, Result> worker;
	private final FutureTask<Result> future;

}
