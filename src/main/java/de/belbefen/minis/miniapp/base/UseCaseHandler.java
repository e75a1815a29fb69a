/*
 * Runs a use case in two hops. execute stores the request on the use case, swaps its callback for
 * a UiCallbackWrapper, and hands a Runnable to the scheduler, whose worker thread calls
 * UseCase.run. Any callback method that executeUseCase then calls on the worker goes through the
 * wrapper to the scheduler, which delivers it to the caller's callback. Request and callback live
 * in fields of the use case itself, so executing one instance again before its run starts replaces
 * both.
 */
package de.belbefen.minis.miniapp.base;

/**
 * Runs use cases off the main thread and hands their callbacks back on the main thread.
 */
public class UseCaseHandler {

    private static UseCaseHandler INSTANCE;

    private final UseCaseScheduler useCaseScheduler;

    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        this.useCaseScheduler = useCaseScheduler;
    }

    /**
     * Built lazily on the first call with a UseCaseThreadPoolScheduler, and later calls return
     * that same instance. The public constructor is the way to use another scheduler.
     */
    public static UseCaseHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return INSTANCE;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper<>(callback, useCaseScheduler));
        useCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    /**
     * Passes each call of the use case on to the scheduler, which delivers it on the main thread.
     */
    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseScheduler scheduler;

        UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseScheduler scheduler) {
            this.callback = callback;
            this.scheduler = scheduler;
        }

        @Override
        public void onSuccess(V response) {
            scheduler.notifyResponse(response, callback);
        }

        @Override
        public void onError(V response) {
            scheduler.onError(callback, response);
        }

        @Override
        public void onResult() {
            scheduler.onResult(callback);
        }
    }
}
