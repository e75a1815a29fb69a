/*
 * Asks the repository to synchronise news and reports the outcome through the use-case callback.
 * Success carries neither message nor exception. An IOException or
 * RetrofitServiceImpl.HttpException is printed and turned into an error response whose message is
 * the no_internet string resource, read through App.APP_CONTEXT. Other exception types are not
 * caught here.
 */
package de.belbefen.minis.miniapp.usecase.news;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncNews  extends UseCase<
        SyncNews.RequestValues,
        SyncNews.ResponseValue
        > {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        try {
            Injection.provideRepository().syncNews();
            getUseCaseCallback().onSuccess(new ResponseValue(null, null));
        } catch (IOException | RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            // A timeout or unresolved host gets a new exception whose message is that same string,
            // so the caller never sees the low-level cause.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                getUseCaseCallback().onError(
                        new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), new Exception(App.APP_CONTEXT.getString(R.string.no_internet)))
                );
            } else {
                // Any other I/O or HTTP failure keeps the original exception for the caller to
                // inspect, though the message still reads no_internet.
                getUseCaseCallback().onError(
                        new SyncNews.ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e)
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
