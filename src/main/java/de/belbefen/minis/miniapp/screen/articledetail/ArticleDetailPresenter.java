/*
 * Runs the GetArticleText use case through the shared UseCaseHandler and passes its outcome to the
 * view: the article text on success, the response message on error.
 */
package de.belbefen.minis.miniapp.screen.articledetail;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.article.GetArticleText;

public class ArticleDetailPresenter implements ArticleDetailContract.Presenter{
    private final UseCaseHandler useCaseHandler;
    private final ArticleDetailContract.View view;

    public ArticleDetailPresenter(UseCaseHandler useCaseHandler, ArticleDetailContract.View view){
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
    public void getArticleText(String url) {
        GetArticleText.RequestValues requestValues = new GetArticleText.RequestValues(url);
        useCaseHandler.execute(new GetArticleText(), requestValues, new UseCase.UseCaseCallback<GetArticleText.ResponseValue>() {

            @Override
            public void onSuccess(GetArticleText.ResponseValue response) {
                // The null check covers a presenter built without a view; view is final, so it
                // never changes after construction.
                if(view != null) view.articleTextLoaded(response.getArticleText());
            }

            @Override
            public void onError(GetArticleText.ResponseValue response) {
                if(view != null) view.onError(response.getMessage());
            }

            // Nothing happens on onResult; only success and error drive the view.
            @Override
            public void onResult() {

            }
        });
    }
}
