/*
 * Reads the stored news list from the repository and hands it to the use-case callback. A
 * successful load yields onSuccess with a null message; any exception yields onError with the
 * exception's message and whatever list was held at that point.
 */
package de.belbefen.minis.miniapp.usecase.news;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class LoadNews extends UseCase <
        LoadNews.RequestValues,
        LoadNews.ResponseValue
        > {

    @Override
    public void executeUseCase(RequestValues requestValues) {
        // Starts as an empty list so that the error response still carries a non-null list when
        // getNews throws before assigning.
        List<NewsEntity> news = new ArrayList<>();
        try {
            news = Injection.provideRepository().getNews();
            getUseCaseCallback().onSuccess(new ResponseValue(null, news));
        } catch (Exception e) {
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), news));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues { }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final List<NewsEntity> news;

        public ResponseValue(String message, List<NewsEntity> news) {
            this.message = message;
            this.news = news;
        }

        public String getMessage() {
            return message;
        }

        public List<NewsEntity> getNews() {
            return news;
        }
    }
}
