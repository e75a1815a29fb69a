/*
 * Fetches an article's text from the repository for the path in the request and returns it in the
 * response. On success the response holds the text, with null message and exception. On a caught
 * failure it holds the no_internet message, an exception and an empty text.
 */
package de.belbefen.minis.miniapp.usecase.article;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GetArticleText extends UseCase<GetArticleText.RequestValues, GetArticleText.ResponseValue> {
    @Override
    public void executeUseCase(RequestValues values) {
        String articlePath = values.getArticlePath();

        // Starts empty, so every error response carries "" rather than null as the article text.
        String articleTxt = "";
        try {
            // The fetch and the string() call that reads the returned body both sit inside the
            // try, so an IOException from either goes to the same handler.
            articleTxt = Injection.provideRepository().getArticleText(articlePath).string();
            getUseCaseCallback().onSuccess(new ResponseValue(null, null, articleTxt));
        } catch (IOException e) {
            e.printStackTrace();

            String message = null;
            // For a timeout or an unknown host, the original exception is replaced by a new one
            // carrying the no_internet text. Other IOExceptions keep their own exception but still
            // get that message.
            if (e instanceof SocketTimeoutException
                    || e instanceof UnknownHostException) {
                message = App.APP_CONTEXT.getString(R.string.no_internet);
                getUseCaseCallback().onError(new ResponseValue(message, new Exception(App.APP_CONTEXT.getString(R.string.no_internet)), articleTxt));
            } else {
                getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e, articleTxt));
            }
        } catch (RetrofitServiceImpl.HttpException e) {
            e.printStackTrace();
            getUseCaseCallback().onError(new ResponseValue(App.APP_CONTEXT.getString(R.string.no_internet), e, articleTxt));
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final String message;
        private final Exception exception;
        private final String articleText;

        /**
         * The same shape serves both outcomes: on success message and e are null, and on error
         * articleText is "".
         */
        public ResponseValue(String message, Exception e, String articleText) {
            this.message = message;
            this.exception = e;
            this.articleText = articleText;
        }

        public String getMessage() {
            return message;
        }

        public Exception getException() {
            return exception;
        }

        public String getArticleText() {
            return articleText;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Handed to the repository's getArticleText as is; nothing here checks it for null or
         * empty.
         */
        private String articlePath;

        public RequestValues(String articlePath) {
            this.articlePath = articlePath;
        }

        public String getArticlePath() {
            return articlePath;
        }
    }
}
