/*
 * Runs the repository's miniplan sync and signals the result through the use-case callback, where
 * a success response carries no message and no exception. Failures of type IOException or
 * RetrofitServiceImpl.HttpException are printed to the error stream and reported with the
 * no_internet string as their message.
 */
package de.belbefen.minis.miniapp.usecase.miniplan;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncMiniplan extends UseCase<SyncMiniplan.RequestValues, SyncMiniplan.ResponseValue> {
    public SyncMiniplan() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        try {
            Injection.provideRepository().syncMiniplan();
            getUseCaseCallback().onSuccess(new ResponseValue(null, null));
        } catch (IOException e) {
            e.printStackTrace();
            // On SocketTimeoutException or UnknownHostException, the response gets a fresh
            // Exception whose message equals that string and which replaces the original. For
            // example, an unresolved host reaches the caller only as that text.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), new Exception(App.APP_CONTEXT.getString(R.string.no_internet))));
            } else {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e));
            }
        } catch (RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            // The HttpException keeps its own type and detail in the response, even though the
            // message is the same no_internet text.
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
