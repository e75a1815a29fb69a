/*
 * Loads the stored articles from the repository and passes them to the use case callback with a
 * null message. An exception becomes an error response carrying its message together with the list
 * held at that point.
 */
package de.belbefen.minis.miniapp.usecase.article;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

public class LoadArticles extends UseCase<LoadArticles.RequestValues, LoadArticles.ResponseValue> {

    @Override
    public void executeUseCase(final RequestValues values) {
        // Starts as an empty list, so if getArticles throws before the assignment, onError
        // receives an empty list rather than null.
        List<ArticleEntity> articleEntities = new ArrayList<>();
        try {
            articleEntities = Injection.provideRepository().getArticles();
            getUseCaseCallback().onSuccess(new ResponseValue(null, articleEntities));
        } catch (Exception e) {
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), articleEntities));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        public RequestValues() {

        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final String message;
        private final List<ArticleEntity> articles;

        public ResponseValue(String message, List<ArticleEntity> articles) {
            this.message = message;
            this.articles = articles;
        }

        public String getMessage() {
            return message;
        }

        public List<ArticleEntity> getArticles() {
            return articles;
        }
    }
}
