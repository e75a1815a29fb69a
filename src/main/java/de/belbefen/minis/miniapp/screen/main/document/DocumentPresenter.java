/*
 * Connects the document screen to a load use case and a sync use case, both run through the
 * UseCaseHandler given to the constructor. Each success is forwarded to documentsLoaded or
 * documentsSynced. Each failure goes to onError with the response's message. Besides the handler
 * and the view, the presenter holds no state.
 */
package de.belbefen.minis.miniapp.screen.main.document;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.document.LoadDocuments;
import de.belbefen.minis.miniapp.usecase.document.SyncDocuments;

public class DocumentPresenter implements DocumentContract.Presenter {

    private final UseCaseHandler useCaseHandler;
    /**
     * Set once. The null checks below only cover a null passed to the constructor.
     */
    private final DocumentContract.View view;

    public DocumentPresenter(UseCaseHandler useCaseHandler, DocumentContract.View view) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
    }

    @Override
    public void loadDocuments() {
        // A new use case and an empty request on each call.
        useCaseHandler.execute(new LoadDocuments(), new LoadDocuments.RequestValues()
                , new UseCase.UseCaseCallback<LoadDocuments.ResponseValue>() {
                    @Override
                    public void onSuccess(LoadDocuments.ResponseValue response) {
                        if (view != null) {
                            view.documentsLoaded(response.getDocuments());
                        }
                    }

                    @Override
                    public void onError(LoadDocuments.ResponseValue response) {
                        if (view != null) {
                            // In the fragment, onError also finishes the refresh.
                            view.onError(response.getMessage());
                        }
                    }

                    // Empty: results reach the view only through onSuccess and onError.
                    @Override
                    public void onResult() {
                    }
                });
    }

    @Override
    public void syncDocuments() {
        // Success carries no documents to the view. The fragment reacts by calling loadDocuments,
        // so a refresh ends with a second use case run.
        useCaseHandler.execute(new SyncDocuments(), new SyncDocuments.RequestValues()
                , new UseCase.UseCaseCallback<SyncDocuments.ResponseValue>() {
                    @Override
                    public void onSuccess(SyncDocuments.ResponseValue response) {
                        if (view != null) {
                            view.documentsSynced();
                        }
                    }

                    @Override
                    public void onError(SyncDocuments.ResponseValue response) {
                        if (view != null) {
                            view.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onResult() {
                    }
                });
    }

    /**
     * No work on start or stop; loads are started by the fragment itself.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
