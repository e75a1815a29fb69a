package de.belbefen.minis.miniapp.base;

import java.util.concurrent.Future;

/**
 * Abstraction interface around task execution and notification dispatch for UseCase requests.
 */
public interface UseCaseScheduler {

    /**
     * Fire-and-forget. Use submit when the caller needs the Future to cancel or await the task.
     */
    void execute(Runnable runnable);

    Future<?> submit(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValue> void onError(UseCase.UseCaseCallback<V> callback, V value);

    <V extends UseCase.ResponseValue> void onResult(UseCase.UseCaseCallback<V> callback);
}
