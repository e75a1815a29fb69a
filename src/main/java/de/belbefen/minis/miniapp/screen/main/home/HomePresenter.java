/*
 * Connects the home screen to four use cases: loading and syncing articles, and loading and
 * syncing news. Each public method builds a fresh use case with empty request values and hands it
 * to the shared UseCaseHandler. The callback passes loaded data or a sync confirmation to the
 * view, and any failure message to the view's single onError. The presenter keeps no state beyond
 * the handler and view given at construction, and start and stop do nothing, so callers may invoke
 * the four methods in any order.
 */
package de.belbefen.minis.miniapp.screen.main.home;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.article.LoadArticles;
import de.belbefen.minis.miniapp.usecase.article.SyncArticles;
import de.belbefen.minis.miniapp.usecase.news.LoadNews;
import de.belbefen.minis.miniapp.usecase.news.SyncNews;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Runs every use case this presenter creates; when and on which thread the callbacks arrive is
     * decided by the handler, not here.
     */
    private final UseCaseHandler useCaseHandler;
    /**
     * Final and never reassigned, so the null checks in the callbacks only matter when the
     * presenter was built with a null view.
     */
    private final HomeContract.View view;


    public HomePresenter(UseCaseHandler useCaseHandler, HomeContract.View view) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadArticles() {
        useCaseHandler.execute(new LoadArticles(), new LoadArticles.RequestValues(), new UseCase.UseCaseCallback<LoadArticles.ResponseValue>() {
            @Override
            public void onSuccess(LoadArticles.ResponseValue responseValue) {
                // Hands the loaded articles straight to the view; nothing is filtered or sorted in
                // this presenter.
                if (view != null)
                    view.articlesLoaded(responseValue.getArticles());
            }

            @Override
            public void onError(LoadArticles.ResponseValue responseValue) {
                if (view != null)
                    view.onError(responseValue.getMessage());
            }

            // Left empty; success and error each update the view on their own.
            @Override
            public void onResult() {
            }
        });
    }

    @Override
    public void syncArticles() {
        useCaseHandler.execute(new SyncArticles(), new SyncArticles.RequestValues(), new UseCase.UseCaseCallback<SyncArticles.ResponseValue>() {
            @Override
            public void onSuccess(SyncArticles.ResponseValue responseValue) {
                // A successful sync carries no data, so showing the synced articles takes a
                // separate loadArticles call.
                if (view != null)
                    view.articlesSynced();
            }

            @Override
            public void onError(SyncArticles.ResponseValue responseValue) {
                if (view != null)
                    view.onError(responseValue.getMessage());
            }

            @Override
            public void onResult() {
            }
        });
    }

    @Override
    public void loadNews() {
        useCaseHandler.execute(new LoadNews(), new LoadNews.RequestValues(), new UseCase.UseCaseCallback<LoadNews.ResponseValue>() {
            @Override
            public void onSuccess(LoadNews.ResponseValue responseValue) {
                // Same pattern as articles: the news list from the response goes to the view as it
                // is.
                if (view != null)
                    view.newsLoaded(responseValue.getNews());
            }

            @Override
            public void onError(LoadNews.ResponseValue responseValue) {
                if (view != null)
                    view.onError(responseValue.getMessage());
            }

            @Override
            public void onResult() {
            }
        });
    }

    @Override
    public void syncNews() {
        useCaseHandler.execute(new SyncNews(), new SyncNews.RequestValues(), new UseCase.UseCaseCallback<SyncNews.ResponseValue>() {
            @Override
            public void onSuccess(SyncNews.ResponseValue responseValue) {
                // Only signals completion; fresh news reaches the view through a later loadNews
                // call.
                if (view != null)
                    view.newsSynced();
            }

            @Override
            public void onError(SyncNews.ResponseValue responseValue) {
                if (view != null)
                    view.onError(responseValue.getMessage());
            }

            @Override
            public void onResult() {
            }
        });
    }
}
