/*
 * Pairs the article view's callbacks, for loaded text or an error message, with the presenter's
 * fetch-by-url request.
 */
package de.belbefen.minis.miniapp.screen.articledetail;

import de.belbefen.minis.miniapp.base.BasePresenter;

public interface ArticleDetailContract {

    interface View {

        void articleTextLoaded(String text);

        void onError(String errorMsg);
    }

    interface Presenter extends BasePresenter {

        void getArticleText(String url);
    }
}
