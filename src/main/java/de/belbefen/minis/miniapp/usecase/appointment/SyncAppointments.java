/*
 * Asks the repository to sync appointments, then reports success with an empty response or failure
 * with a message and an exception. Each caught failure carries the no_internet string as its
 * message. Only timeouts and unknown hosts also swap the exception for a new one holding that same
 * text.
 */
package de.belbefen.minis.miniapp.usecase.appointment;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncAppointments extends UseCase<SyncAppointments.RequestValues, SyncAppointments.ResponseValue> {
    @Override
    public void executeUseCase(RequestValues values) {
        try {
            Injection.provideRepository().syncAppointments();
            // Success carries neither a message nor an exception, so callers learn only that the
            // sync finished.
            getUseCaseCallback().onSuccess(new ResponseValue(null, null));
        } catch (IOException e) {
            e.printStackTrace();

            String message = null;
            // A timeout or an unresolvable host drops the original exception, so getException
            // returns a new Exception whose message is the no_internet string. Other IOExceptions
            // are passed on as caught.
            if (e instanceof SocketTimeoutException
                    || e instanceof UnknownHostException) {
                message = App.APP_CONTEXT.getString(R.string.no_internet);
                getUseCaseCallback().onError(new ResponseValue(message, new Exception(App.APP_CONTEXT.getString(R.string.no_internet))));
            } else {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e));
            }
        } catch (RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e));
        }
    }

    /**
     * Pairs a message for the user with the exception behind it; both are null on success.
     */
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

    public static final class RequestValues implements UseCase.RequestValues {
        public RequestValues() {
        }
    }
}
