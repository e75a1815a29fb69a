/*
 * Asks the repository to sync documents and reports the outcome to the use-case callback. Success
 * carries a response with no message and no exception, while each caught failure carries the
 * no_internet string resource as its message. IOException and RetrofitServiceImpl.HttpException
 * are the only types caught here; other unchecked exceptions leave executeUseCase uncaught.
 */
package de.belbefen.minis.miniapp.usecase.document;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncDocuments extends UseCase<SyncDocuments.RequestValues, SyncDocuments.ResponseValue> {
    public SyncDocuments() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        try {
            Injection.provideRepository().syncDocuments();
            getUseCaseCallback().onSuccess(new ResponseValue(null, null));
        } catch (IOException e) {
            e.printStackTrace();
            // For a timeout or an unresolved host the original exception is replaced by a new
            // Exception whose text is the same no_internet string, so getException().getMessage()
            // equals getMessage(). Other IOExceptions are passed on unchanged.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), new Exception(App.APP_CONTEXT.getString(R.string.no_internet))));
            } else {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e));
            }
        } catch (RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            // An HTTP error also reports the no_internet text but keeps the HttpException itself
            // in the response.
            getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final Exception exception;

        public ResponseValue(final String message
                , final Exception exception) {
            this.message = message;
            this.exception = exception;
        }

        public String getMessage() {
            return message;
        }

        public Exception getException() {
            return exception;
        }
    }
}
