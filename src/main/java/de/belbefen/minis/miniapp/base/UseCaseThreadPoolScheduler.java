/*
 * Splits work between threads. execute and submit queue Runnables on a fixed pool of four worker
 * threads, and each of the three callback methods posts one callback call to a Handler on the main
 * Looper. Posted calls run on the main thread in the order they were posted.
 */
package de.belbefen.minis.miniapp.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs use cases on a small thread pool and posts their results to the main thread.
 */
public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    private static final int POOL_SIZE = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A fixed pool keeps at most POOL_SIZE use cases running at once, and further tasks wait in
     * the executor's unbounded queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // Unlike execute, this returns a Future that the caller can use to wait for or cancel the
        // task.
        return executor.submit(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final UseCase.UseCaseCallback<V> callback, final V value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(value);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onResult(final UseCase.UseCaseCallback<V> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult();
            }
        });
    }
}
