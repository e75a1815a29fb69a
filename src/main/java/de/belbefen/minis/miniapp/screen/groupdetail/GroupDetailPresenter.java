/*
 * Turns the group view's two requests into use case runs on the shared UseCaseHandler: loadGroup
 * runs LoadGroup and syncGroupData runs SyncGroupData, each with the group id as its request
 * value. On success, the group from the response goes to the matching view callback; an error from
 * either sends the response message to the same onError. start and stop do nothing, so the
 * presenter holds no state beyond its handler and view.
 */
package de.belbefen.minis.miniapp.screen.groupdetail;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.group.LoadGroup;
import de.belbefen.minis.miniapp.usecase.group.SyncGroupData;

public class GroupDetailPresenter implements GroupDetailContract.Presenter {
    private final UseCaseHandler useCaseHandler;
    private final GroupDetailContract.View view;

    public GroupDetailPresenter(UseCaseHandler useCaseHandler, GroupDetailContract.View view){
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
    public void loadGroup(String id) {
        LoadGroup.RequestValues requestValues = new LoadGroup.RequestValues(id);
        // A new LoadGroup instance is created for each call rather than kept in a field.
        useCaseHandler.execute(new LoadGroup(), requestValues, new UseCase.UseCaseCallback<LoadGroup.ResponseValue>() {

            @Override
            public void onSuccess(LoadGroup.ResponseValue response) {
                if(view != null) view.groupLoaded(response.getGroup());
            }

            @Override
            public void onError(LoadGroup.ResponseValue response) {
                if(view != null) view.onError(response.getMessage());
            }

            // onResult is left empty; only success and error drive the view.
            @Override
            public void onResult() {

            }
        });
    }

    @Override
    public void syncGroupData(String id){
        SyncGroupData.RequestValues requestValues = new SyncGroupData.RequestValues(id);
        useCaseHandler.execute(new SyncGroupData(), requestValues, new UseCase.UseCaseCallback<SyncGroupData.ResponseValue>() {

            @Override
            public void onSuccess(SyncGroupData.ResponseValue response) {
                if(view != null) view.groupDataSynced(response.getGroup());
            }

            @Override
            public void onError(SyncGroupData.ResponseValue response) {
                // Sync errors reach the view's onError, which then calls loadGroup again.
                if(view != null) view.onError(response.getMessage());
            }

            @Override
            public void onResult() {

            }
        });
    }
}
