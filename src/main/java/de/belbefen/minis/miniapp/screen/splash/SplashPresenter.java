/*
 * Runs the SyncData use case through the injected handler and reports its outcome to the view as a
 * single boolean. The view is told that syncing is starting before the use case runs. Only
 * onSuccess and onError reach the view; onResult is ignored.
 */
package de.belbefen.minis.miniapp.screen.splash;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.sync.SyncData;

public class SplashPresenter implements SplashContract.Presenter {
    private final UseCaseHandler useCaseHandler;
    private final SplashContract.View view;

    public SplashPresenter(UseCaseHandler useCaseHandler, SplashContract.View view) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
    }

    /**
     * start and stop do nothing, so syncing begins only when syncData is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void syncData() {
        // With a null view nothing is shown and no sync is started at all.
        if (view != null) {
            view.showSyncStarting();
            useCaseHandler.execute(new SyncData(), new SyncData.RequestValues(), new UseCase.UseCaseCallback<SyncData.ResponseValue>() {
                @Override
                public void onResult() {
                    // NOP
                }

                @Override
                public void onSuccess(SyncData.ResponseValue response) {
                    if (view != null) {
                        view.onSyncResult(true);
                    }
                }

                @Override
                public void onError(SyncData.ResponseValue response) {
                    if (view != null) {
                        view.onSyncResult(false);
                    }
                }
            });
        }
    }
}
