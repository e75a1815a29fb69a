/*
 * Declares the two sides of the document screen. The presenter loads or syncs documents, and the
 * view receives the loaded list, the end of a sync or an error message.
 */
package de.belbefen.minis.miniapp.screen.main.document;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;

import java.util.List;

public interface DocumentContract {

    interface Presenter extends BasePresenter {
        void loadDocuments();
        void syncDocuments();
    }

    interface View {
        void documentsLoaded(List<DocumentEntity> documents);
        void documentsSynced();
        void onError(String message);
    }
}
