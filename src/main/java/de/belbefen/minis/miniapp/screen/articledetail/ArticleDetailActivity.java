/*
 * Shows one article. The activity reads a title and url from its launching intent, hands the url
 * to an ArticleDetailPresenter, and waits for the presenter to call back: articleTextLoaded brings
 * the article's HTML fragment, onError brings a message. The fragment is wrapped in a fixed page
 * skeleton and shown in a WebView. The WebView's client restyles the page with injected JavaScript
 * and sends each clicked link to an outside app. Back navigation and an error both close the
 * activity with the same slide animation.
 */
package de.belbefen.minis.miniapp.screen.articledetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;

public class ArticleDetailActivity extends AppCompatActivity implements ArticleDetailContract.View{
    private ArticleDetailContract.Presenter articleDetailPresenter;
    /**
     * url and title both stay null when the intent carries no extras; url is still passed to the
     * presenter as it is.
     */
    private String url;
    private String title;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        Bundle bundles = getIntent().getExtras();
        if(bundles != null){
            title = bundles.getString("title");
            url = bundles.getString("url");
        }

        // The presenter keeps this activity as its view, so its callbacks land in
        // articleTextLoaded or onError below.
        articleDetailPresenter = new ArticleDetailPresenter(Injection.provideUseCaseHandler(),this);

        Toolbar toolbar = findViewById(R.id.toolbar_articledetailactivity);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getSupportActionBar is non-null here because setSupportActionBar ran just above.
        getSupportActionBar().setTitle(title);
        progressBar = findViewById(R.id.articleldetail_webview_progressbar);
        //noinspection ConstantConditions
        articleDetailPresenter.getArticleText(url);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applied right after finish so the closing activity slides out to the right instead of
        // using the default transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void articleTextLoaded(String articleText){
        WebView mWebView = findViewById(R.id.artikeldetail_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The base element resolves relative links and the stylesheet against one fixed site,
        // because loadDataWithBaseURL below passes a null base URL; articleText is spliced into
        // the content div between head and tail.
        String head = "<html>\n<head>\n<meta charset=\"utf-8\">\n<base href=\"http://parish.example/\" target=\"_blank\">\n<link href=\"http://parish.example/layout/style.css\" type=\"text/css\" rel=\"stylesheet\"/></head>\n<body>\n<section id=\"main\">\n<div id=\"content\">\n";
        String tail = "</div>\n</section>\n</body>\n</html>";
        String html = head+articleText+tail;

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; each clicked URL
                // goes to whatever app handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page finishes, the body background is set to white and the main
                // section's margin is reset over the linked stylesheet. The progress bar is hidden
                // only here, so it stays visible until the first full load ends.
                view.loadUrl("javascript:(function() { " +
                        "var body = document.getElementsByTagName(\"body\")[0];" +
                        "body.style.background = \"white\";" +
                        "})()");
                view.loadUrl("javascript:(function() { " +
                        "var main = document.getElementById(\"main\");" +
                        "main.style.margin = \"10 auto auto auto\";" +
                        "})()");
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                // Repeats the same two style injections each time a resource such as the
                // stylesheet or an image loads, so the styling is applied again while the page
                // fills in.
                view.loadUrl("javascript:(function() { " +
                        "var body = document.getElementsByTagName(\"body\")[0];" +
                        "body.style.background = \"white\";" +
                        "})()");
                view.loadUrl("javascript:(function() { " +
                        "var main = document.getElementById(\"main\");" +
                        "main.style.margin = \"10 auto auto auto\";" +
                        "})()");
            }
        });
        // With a null base URL, relative paths are resolved only through the base element in head.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onError(String errorMsg){
        // An error ends the screen: the message is toasted and the activity closes with the back
        // animation.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
