/*
 * Triggers a full data synchronisation in the repository and passes the string it returns on as
 * the success message, with no exception. Failures of type IOException or
 * RetrofitServiceImpl.HttpException are printed and become an error response carrying the
 * no_internet string resource. Other exception types are not caught here and reach the caller
 * unhandled.
 */
package de.belbefen.minis.miniapp.usecase.sync;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncData extends UseCase <
        SyncData.RequestValues,
        SyncData.ResponseValue
        > {

    @Override
    public void executeUseCase(RequestValues requestValues) {
        try {
            String message = Injection.provideRepository().syncData();
            getUseCaseCallback().onSuccess(new ResponseValue(message, null));
        } catch (IOException | RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            // Timeouts and unknown hosts replace the cause with a new exception wrapping that same
            // string.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                getUseCaseCallback().onError(
                        new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), new Exception(App.APP_CONTEXT.getString(R.string.no_internet)))
                );
            } else {
                // Other I/O or HTTP errors pass the caught exception on so callers can inspect it,
                // yet the message still reads no_internet.
                getUseCaseCallback().onError(
                        new SyncData.ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e)
                );
            }
        }
    }

    public static final class RequestValues implements UseCase.RequestValues { }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final Exception exception;

        public ResponseValue(String message, Exception e) {
            this.message = message;
            this.exception = e;
        }

        public String getMessage() {
            return message;
        }

        public Exception getException() {
            return exception;
        }
    }
}
