/*
 * Runs the miniplan use cases for a MiniplanContract.View through a UseCaseHandler. syncMiniplan
 * only reports completion, while loadMiniplan delivers the new and old plan entities. Failures
 * from either go to the view's onError with the use case's message. No state is kept besides the
 * handler and view, and start and stop do nothing.
 */
package de.belbefen.minis.miniapp.screen.main.miniplan;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.miniplan.LoadMiniplan;
import de.belbefen.minis.miniapp.usecase.miniplan.SyncMiniplan;

public class MiniplanPresenter implements MiniplanContract.Presenter {

    private final UseCaseHandler useCaseHandler;
    private final MiniplanContract.View view;


    public MiniplanPresenter(UseCaseHandler useCaseHandler, MiniplanContract.View view) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void syncMiniplan() {
        useCaseHandler.execute(new SyncMiniplan(), new SyncMiniplan.RequestValues(), new UseCase.UseCaseCallback<SyncMiniplan.ResponseValue>() {
            @Override
            public void onSuccess(SyncMiniplan.ResponseValue responseValue) {
                // No data travels with a successful sync; the fragment reacts by calling
                // loadMiniplan.
                if (view != null)
                    view.miniplanSynced();
            }

            @Override
            public void onError(SyncMiniplan.ResponseValue responseValue) {
                if (view != null)
                    view.onError(responseValue.getMessage());
            }

            // Left empty; all view updates happen in onSuccess and onError.
            @Override
            public void onResult() {
            }
        });
    }

    @Override
    public void loadMiniplan() {
        useCaseHandler.execute(new LoadMiniplan(), new LoadMiniplan.RequestValues(), new UseCase.UseCaseCallback<LoadMiniplan.ResponseValue>() {
            @Override
            public void onSuccess(LoadMiniplan.ResponseValue responseValue) {
                if (view != null) {
                    // Both entities are passed on unchanged, nulls included, and the view decides
                    // how to show a missing plan.
                    view.miniplanLoaded(responseValue.getMiniplanNew(), responseValue.getMiniplanOld());
                }
            }

            @Override
            public void onError(LoadMiniplan.ResponseValue responseValue) {
                if (view != null)
                    view.onError(responseValue.getMessage());
            }

            @Override
            public void onResult() {
            }
        });
    }
}
