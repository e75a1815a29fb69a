/*
 * Runs the group use cases through the UseCaseHandler and passes each outcome to the view.
 * loadGroups runs LoadGroups with empty request values and hands the resulting list to
 * groupsLoaded. syncGroups runs SyncGroups and, on success, only signals groupsSynced, so the view
 * does the reload itself. A failure in either path reaches the view's onError with the response's
 * message, and start, stop and onResult do nothing.
 */
package de.belbefen.minis.miniapp.screen.main.group;

import androidx.annotation.NonNull;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.group.LoadGroups;
import de.belbefen.minis.miniapp.usecase.group.SyncGroups;

public class GroupPresenter implements GroupContract.Presenter {
    private final UseCaseHandler useCaseHandler;
    private final GroupContract.View view;

    public GroupPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull GroupContract.View view) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
    }

    /**
     * Nothing is started here; work begins only when the view calls loadGroups or syncGroups.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadGroups() {
        // A new LoadGroups instance and empty request values are used for every call; the response
        // carries the list that is passed on.
        useCaseHandler.execute(new LoadGroups(), new LoadGroups.RequestValues(), new UseCase.UseCaseCallback<LoadGroups.ResponseValue>() {
            @Override
            public void onSuccess(LoadGroups.ResponseValue response) {
                if(view != null)
                    view.groupsLoaded(response.getGroups());
            }

            @Override
            public void onError(LoadGroups.ResponseValue response) {
                if(view != null)
                    view.onError(response.getMessage());
            }

            @Override
            public void onResult() {

            }
        });
    }

    @Override
    public void syncGroups() {
        // Only the success signal is forwarded, not the response content; the view then calls
        // loadGroups to show the result.
        useCaseHandler.execute(new SyncGroups(), new SyncGroups.RequestValues(), new UseCase.UseCaseCallback<SyncGroups.ResponseValue>() {
            @Override
            public void onSuccess(SyncGroups.ResponseValue response) {
                if(view != null)
                    view.groupsSynced();
            }

            @Override
            public void onError(SyncGroups.ResponseValue response) {
                if(view != null)
                    view.onError(response.getMessage());
            }

            @Override
            public void onResult() {

            }
        });
    }

    @Override
    public void stop() {

    }
}
