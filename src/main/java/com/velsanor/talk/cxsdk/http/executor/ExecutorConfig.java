/*
 * Holds the four values that HttpTaskExecutor passes to its ThreadPoolExecutor. The fields are
 * final and package-private, so they are fixed at construction and read only within this package.
 */
package com.velsanor.talk.cxsdk.http.executor;

/**
 * Sizes and keep-alive of an HttpTaskExecutor's thread pool.
 */
public class ExecutorConfig {

    final int corePoolSize;
    final int maxPoolSize;
    final long keepAliveMillis;
    final boolean allowCoreThreadTimeOut;

    public ExecutorConfig(int corePoolSize, int maxPoolSize, long keepAliveMillis, boolean allowCoreThreadTimeOut) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveMillis = keepAliveMillis;
        this.allowCoreThreadTimeOut = allowCoreThreadTimeOut;
    }
}
