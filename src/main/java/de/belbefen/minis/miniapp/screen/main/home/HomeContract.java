/*
 * Pairs the home screen's presenter and view for two data sets, articles and news: each has a load
 * answered with a list and a sync answered with a signal, while failures come back through
 * onError.
 */
package de.belbefen.minis.miniapp.screen.main.home;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;

import java.util.List;

public interface HomeContract {
    interface Presenter extends BasePresenter {
        void loadArticles();

        void loadNews();

        void syncArticles();

        void syncNews();
    }

    interface View {
        void articlesLoaded(List<ArticleEntity> articles);

        void articlesSynced();

        void newsLoaded(List<NewsEntity> news);

        void newsSynced();

        void onError(String message);
    }
}
