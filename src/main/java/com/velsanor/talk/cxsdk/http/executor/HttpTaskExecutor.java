package com.velsanor.talk.cxsdk.http.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool whose threads are named name-1, name-2, ... Tasks wait in an unbounded queue, so
 * no more than corePoolSize threads run at once. After shutdown, execute throws
 * RejectedExecutionException.
 */
public class HttpTaskExecutor {

    private final ThreadPoolExecutor executor;

    public HttpTaskExecutor(final String name, ExecutorConfig config) {
        final AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize,
                config.keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, name + "-" + count.incrementAndGet());
                    }
                });
        executor.allowCoreThreadTimeOut(config.allowCoreThreadTimeOut);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Tasks already queued still run; new ones are refused.
     */
    public void shutdown() {
        executor.shutdown();
    }
}
