package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.dto.NewsDTO;
import de.belbefen.minis.miniapp.expandabletextview.ExpandableTextView;
import de.belbefen.minis.miniapp.screen.articledetail.ArticleDetailActivity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.main.home.ArticleAdapter;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Job 2 (home) and job 3 (article detail). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    @Test
    public void homeShowsArticlesByYearRefreshesAndShowsCurrentNews() throws Exception {
        useHomepage();
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.article_rv);
        waitFor(() -> list.getAdapter() != null);
        // Only the proxy is set and nothing has been synced, so the list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());

        pull(main.findViewById(R.id.home_swipe_layout));
        View newest = row(list, 0);
        // Newest article comes first, with its date prefixed; its author line is hidden because it
        // has no author, while the second article shows its author.
        assertEquals("Neujahrsempfang", text(newest, R.id.article_headline));
        assertEquals("vom 05.01.2027", text(newest, R.id.article_date));
        assertEquals(View.GONE, newest.findViewById(R.id.article_author).getVisibility());
        assertEquals("von Anna", text(row(list, 1), R.id.article_author));
        ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();
        // Header ids are years, so row 0 falls under 2027 and rows 1 and 2 share the 2026 header.
        assertEquals(2027, adapter.getHeaderId(0));
        assertEquals(2026, adapter.getHeaderId(1));
        assertEquals(2026, adapter.getHeaderId(2));

        // the refresh synced the news too: the button shows the one not expired, its link under the homepage
        View newsButton = main.findViewById(R.id.floating_news);
        waitFor(() -> newsButton.getVisibility() == View.VISIBLE);
        newsButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout news = dialog.findViewById(R.id.news_container);
        // The container holds the hidden no-news view plus one row per news item still current, so
        // two news items give three children.
        assertEquals(3, news.getChildCount());
        assertEquals(View.GONE, news.findViewById(R.id.no_news_view).getVisibility());
        TextView title = news.getChildAt(1).findViewById(R.id.news_title);
        assertEquals("Fotos vom Krippenspiel", title.getText().toString());
        // The title's link is read from its URLSpan.
        URLSpan link = ((Spanned) title.getText()).getSpans(0, title.length(), URLSpan.class)[0];
        assertEquals("http://minis.parish.example/fotos/krippenspiel.html", link.getURL());
        assertEquals("Keine Gruppenstunden in den Ferien", text(news.getChildAt(2), R.id.news_title));

        ExpandableTextView info = main.findViewById(R.id.home_info_text);
        // The info text starts collapsed, and each tap on the expand control flips it; waitFor
        // lets the posted change run.
        assertFalse(info.isExpanded());
        main.findViewById(R.id.expand_article_info).performClick();
        waitFor(info::isExpanded);
        main.findViewById(R.id.expand_article_info).performClick();
        waitFor(() -> !info.isExpanded());

        // made in code, before it has a parent
        ExpandableTextView made = new ExpandableTextView(main, new ImageView(main), R.drawable.ic_arrow_up_black, R.drawable.ic_arrow_down_black);
        // A view built in code with its own arrow icons also starts collapsed.
        assertFalse(made.isExpanded());
    }

    /** Loads that answer after the screen has gone (the app left with Back) change nothing. */
    @Test
    public void loadsAnsweringAfterTheScreenIsGoneAreDropped() {
        // The app's own database is used so that a transaction held open on it can block the
        // screen's loads.
        Database db = ((App) RuntimeEnvironment.getApplication()).getDaoSession().getDatabase();
        // Runs once without and once with the miniplan extra, so that both starting paths of
        // MainActivity are covered.
        for (boolean miniplan : new boolean[]{false, true}) {
            db.beginTransaction(); // holds the screen's loads until it is gone
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("miniplan", miniplan);
            // The activity goes through its whole lifecycle to destroy while its loads are still
            // blocked.
            Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
            // Ending the transaction releases the loads, which then answer to a destroyed screen;
            // settle gives them 300 ms of real time, and the test passes if nothing fails.
            db.endTransaction();
            settle(300);
        }
    }

    @Test
    public void newsButtonShowsNoNewsViewWhenAllExpired() {
        // Adds a single news item whose expire date has passed.
        Injection.provideRepository().addNews(new NewsDTO(1L, "Alt: <a href='alt.html'>alt</a>", "2020-01-01T10:00:00+0100", "2020-02-01T10:00:00+0100"));
        MainActivity main = startMain();
        View newsButton = main.findViewById(R.id.floating_news);
        // The news button still appears, but the dialog holds only the no-news view, now visible.
        waitFor(() -> newsButton.getVisibility() == View.VISIBLE);
        newsButton.performClick();
        LinearLayout news = ShadowDialog.getLatestDialog().findViewById(R.id.news_container);
        assertEquals(1, news.getChildCount());
        assertEquals(View.VISIBLE, news.findViewById(R.id.no_news_view).getVisibility());
    }

    @Test
    public void tappingArticleLoadsItsTextOrSaysThereIsNoNetwork() throws Exception {
        syncAll();
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.article_rv);
        // With no active network, tapping an article shows the no-internet dialog and starts
        // nothing.
        setNetwork(false);
        row(list, 1).performClick();
        assertNull(started(main));
        assertEquals(main.getString(R.string.no_internet), shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        setNetwork(true);
        // Once online, the same tap starts ArticleDetailActivity with the article's title, and the
        // text loads into the web view asynchronously.
        row(list, 1).performClick();
        Intent intent = started(main);
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("Weihnachten", detail.getSupportActionBar().getTitle());
        android.webkit.WebView web = detail.findViewById(R.id.artikeldetail_webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("zwölf Minis in der Christmette"));
    }

    @Test
    public void failedArticleLoadShowsMessageAndCloses() throws Exception {
        useHomepage();
        Intent intent = new Intent().putExtra("title", "Fehlt").putExtra("url", "artikel/fehlt.html");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // A failed load makes the detail screen finish itself and toast the same no-internet
        // message used when the network is off.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
