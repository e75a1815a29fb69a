/*
 * Triggers the repository's group sync and reports only whether it worked: onSuccess gets a
 * response whose message and exception are both null. A caught IOException or
 * RetrofitServiceImpl.HttpException is printed and passed to onError with the no_internet string
 * resource as its message. Unchecked exceptions of other types are not caught.
 */
package de.belbefen.minis.miniapp.usecase.group;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncGroups extends UseCase<SyncGroups.RequestValues, SyncGroups.ResponseValue> {
    public SyncGroups() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        try {
            Injection.provideRepository().syncGroups();
            getUseCaseCallback().onSuccess(new ResponseValue(null, null));
        } catch (IOException e) {
            e.printStackTrace();
            // Timeouts and unknown hosts get a new Exception carrying the no_internet text in
            // place of the original, so the network cause is dropped. Any other IOException is
            // kept as thrown.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), new Exception(App.APP_CONTEXT.getString(R.string.no_internet))));
            } else {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e));
            }
        } catch (RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            // HTTP failures share the same no_internet message, and only the kept exception tells
            // them apart from connection failures.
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
