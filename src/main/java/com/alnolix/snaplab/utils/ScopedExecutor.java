/*
 * Wraps an executor so one shared flag can cut tasks off. shutdown() drops new tasks and skips
 * queued ones that have not started, and start() lets tasks through again.
 */
package com.alnolix.snaplab.utils;

import java.util.concurrent.Executor;

public class ScopedExecutor implements Executor {
    private final Executor executor;
    private volatile Boolean shutdown;

    public ScopedExecutor(Executor executor) {
        this.shutdown = false;
        this.executor = executor;
    }

    @Override
    public void execute(final Runnable runnable) {
        if (shutdown)
            return;
        executor.execute(() -> {
            // The flag is checked again when the task runs, so work submitted before shutdown()
            // but still waiting in the queue is skipped.
            if (shutdown)
                return;
            runnable.run();
        });
    }

    public void shutdown() {
        shutdown = true;
    }

    public void start() {
        shutdown = false;
    }
}
