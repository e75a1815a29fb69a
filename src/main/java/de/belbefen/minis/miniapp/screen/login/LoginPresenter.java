/*
 * Connects the login view to the group-sync use case. syncGroupData hands a request carrying the
 * group name to the injected UseCaseHandler, and the callback forwards the resulting group or
 * error message to the view. start and stop do nothing here.
 */
package de.belbefen.minis.miniapp.screen.login;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.group.SyncGroupData;

public class LoginPresenter implements LoginContract.Presenter {

    private final UseCaseHandler useCaseHandler;
    private final LoginContract.View view;

    public LoginPresenter(UseCaseHandler useCaseHandler, LoginContract.View view) {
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
    public void syncGroupData(String groupName) {
        // Each call builds a new SyncGroupData use case; when the callbacks run is decided by the
        // handler.
        useCaseHandler.execute(new SyncGroupData(), new SyncGroupData.RequestValues(groupName),
                new UseCase.UseCaseCallback<SyncGroupData.ResponseValue>() {
                    @Override
                    public void onSuccess(SyncGroupData.ResponseValue response) {
                        // The view is final and set in the constructor, so this check only skips
                        // forwarding when a null view was passed in.
                        if (view != null) {
                            view.groupDataSynced(response.getGroup());
                        }
                    }

                    @Override
                    public void onError(SyncGroupData.ResponseValue response) {
                        if (view != null) {
                            view.onError(response.getMessage());
                        }
                    }

                    // The final result callback is ignored; only success and error reach the view.
                    @Override
                    public void onResult() {
                        // not needed
                    }
                });
    }
}
