/*
 * Reads the stored document list from the repository supplied by Injection and hands it to the
 * use-case callback. The callback's onSuccess or onError is chosen by whether an exception occurs,
 * and RequestValues carries nothing.
 */
package de.belbefen.minis.miniapp.usecase.document;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.List;

public class LoadDocuments extends UseCase<LoadDocuments.RequestValues, LoadDocuments.ResponseValue> {
    public LoadDocuments() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        // Starts as an empty list so that the error response gets an empty list rather than null
        // when getDocuments throws.
        List<DocumentEntity> documents = new ArrayList<>();

        try {
            documents = Injection.provideRepository().getDocuments();
            // This call sits inside the try, so an exception thrown by onSuccess itself is also
            // caught and reported through onError, then carrying the list that was already loaded.
            getUseCaseCallback().onSuccess(new ResponseValue(null, documents));
        } catch (Exception e) {
            // The message comes from e.getMessage() and can be null, so a null message alone does
            // not mean success.
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), documents));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final List<DocumentEntity> documents;

        public ResponseValue(final String message
                , final List<DocumentEntity> documents) {
            this.message = message;
            this.documents = documents;
        }

        public String getMessage() {
            return message;
        }

        public List<DocumentEntity> getDocuments() {
            return documents;
        }
    }
}
