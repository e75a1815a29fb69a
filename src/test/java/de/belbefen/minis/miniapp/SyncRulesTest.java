/*
 * Checks the rules the repository's syncs follow, with GivenRemote as the remote source so that
 * each test sets the JSON and article list a sync receives. It also checks what the SyncArticles
 * use case reports when the network call fails. A test sets GivenRemote's fields, calls a sync
 * through repository() and reads the stored rows back, over and over; each step depends on the
 * rows the step before left. Miniplan PDFs still come over HTTP from HomepageStub, and the 404
 * case routes real requests to an empty HomepageStub through the JVM proxy settings.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.Repository;
import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;
import de.belbefen.minis.miniapp.data.local.LocalDataSourceImpl;
import de.belbefen.minis.miniapp.data.remote.RemoteDataSource;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;
import de.belbefen.minis.miniapp.usecase.article.SyncArticles;

import homepage.HomepageStub;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the syncs rest on, with the homepage's answers given by the test. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest extends AppTestSupport {

    /** Answers with the JSON the test sets. */
    private static class GivenRemote implements RemoteDataSource {
        /**
         * The tests set these fields directly; a kind not yet set answers null, and articles
         * answer an empty list.
         */
        JsonObject appointments;
        JsonObject miniplan;
        List<ArticleDTO> articles = new ArrayList<>();

        public JsonObject getAppointments() { return appointments; }
        public List<ArticleDTO> getArticles() { return articles; }
        public JsonObject getMiniplan() { return miniplan; }
        /**
         * Groups, news, documents and article texts are not synced in these tests and answer null.
         */
        public JsonObject getGroups() { return null; }
        public JsonObject getNews() { return null; }
        public JsonObject getDocuments() { return null; }
        public ResponseBody getArticleText(String url) { return null; }
    }

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * GivenRemote.
     */
    private final GivenRemote remote = new GivenRemote();

    /**
     * Calls Repository.getInstance each time, with this test's remote and the local data source,
     * instead of keeping the result.
     */
    private Repository repository() {
        return Repository.getInstance(remote, LocalDataSourceImpl.getInstance());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void missingKeyKeepsRowsEmptyArrayClearsThemEmptyArticleListKeepsArticles() throws Exception {
        // For appointments, a response without the termine key leaves the stored row (still 1),
        // while an empty termine array removes it (0).
        remote.appointments = json("{\"termine\": [{\"id\": 1, \"name\": \"A\", \"start\": \"01.01.2027\"}]}");
        repository().syncAppointments();
        remote.appointments = json("{}");
        repository().syncAppointments();
        assertEquals(1, repository().getAppointments().size());
        remote.appointments = json("{\"termine\": []}");
        repository().syncAppointments();
        assertEquals(0, repository().getAppointments().size());

        // Articles follow another rule: an empty list keeps the one stored article instead of
        // clearing it.
        remote.articles.add(new ArticleDTO(1L, "H", "a.html", "2026-01-01", "01.01.2026", ""));
        repository().syncArticles();
        remote.articles.clear();
        repository().syncArticles();
        assertEquals(1, repository().getArticles().size());
    }

    @Test
    public void newerMiniplanDateReplacesThePlansAnEqualOneKeepsThem() throws Exception {
        // The miniplan sync downloads each plan's PDF, so HomepageStub must serve the relative
        // file paths.
        useHomepage();
        String plans = "{\"miniplan_new\": {\"id\": 1, \"updated_date\": \"%s\", \"file_path\": \"%s\"},"
                + " \"miniplan_old\": {\"id\": 2, \"updated_date\": \"01.11.2026\", \"file_path\": \"miniplan/miniplan_alt.pdf\"}}";
        // In the template, the first %s is the new plan's date and the second its path; the old
        // plan's entry never changes.
        remote.miniplan = json(String.format(plans, "01.12.2026", "miniplan/miniplan_neu.pdf"));
        repository().syncMiniplan();
        assertTrue(new String(Files.readAllBytes(filesDir().toPath().resolve("neu.pdf"))).contains("Miniplan Dezember"));

        // an unchanged plan whose PDFs are both downloaded is not fetched again
        Files.write(filesDir().toPath().resolve("neu.pdf"), "kept".getBytes());
        // With the same date and another path, the stored path stays the first one and neu.pdf
        // keeps its local text, so an equal date changes nothing.
        remote.miniplan = json(String.format(plans, "01.12.2026", "miniplan/miniplan_alt.pdf"));
        repository().syncMiniplan();
        assertEquals("http://minis.parish.example/miniplan/miniplan_neu.pdf", repository().getMiniplanByType("neu").getFile_path());
        assertEquals("kept", new String(Files.readAllBytes(filesDir().toPath().resolve("neu.pdf"))));

        // A later date replaces the new plan's record, so its path becomes the old plan's PDF and
        // neu.pdf is downloaded again with that file's content.
        remote.miniplan = json(String.format(plans, "02.12.2026", "miniplan/miniplan_alt.pdf"));
        repository().syncMiniplan();
        assertEquals("http://minis.parish.example/miniplan/miniplan_alt.pdf", repository().getMiniplanByType("neu").getFile_path());
        assertTrue(new String(Files.readAllBytes(filesDir().toPath().resolve("neu.pdf"))).contains("Miniplan November"));
        // Replacing keeps two plan rows, new and old, and adds none.
        assertEquals(2, repository().getMiniplan().size());

        // a plan whose PDF the homepage lacks fails the sync
        remote.miniplan = json(String.format(plans, "03.12.2026", "miniplan/fehlt.pdf"));
        assertThrows(IOException.class, () -> repository().syncMiniplan());
    }

    /** What a sync use case hands its presenter: the no-internet message, with the cause or without. */
    @Test
    public void syncUseCaseReportsNoNetworkAndHttpErrors() throws Exception {
        String noInternet = Injection.APPLICATION_CONTEXT.getString(R.string.no_internet);
        // A one-element array lets the anonymous callback store the answer that the test thread
        // then reads.
        SyncArticles.ResponseValue[] error = new SyncArticles.ResponseValue[1];
        UseCase.UseCaseCallback<SyncArticles.ResponseValue> callback = new UseCase.UseCaseCallback<SyncArticles.ResponseValue>() {
            // Only errors are expected, so a success fails the test.
            public void onSuccess(SyncArticles.ResponseValue response) { throw new AssertionError("no success expected"); }
            public void onError(SyncArticles.ResponseValue response) { error[0] = response; }
            public void onResult() { }
        };

        // no homepage reachable: the host is unknown
        Injection.provideUseCaseHandler().execute(new SyncArticles(), new SyncArticles.RequestValues(), callback);
        waitFor(() -> error[0] != null);
        // Both the response's message and its exception's message are the no_internet string.
        assertEquals(noInternet, error[0].getMessage());
        assertEquals(noInternet, error[0].getException().getMessage());

        // a homepage that has none of the files answers 404
        HttpServer empty = HomepageStub.start(0, Files.createTempDirectory("empty").toFile());
        try {
            // Pointing the JVM's HTTP proxy at the empty server sends the app's homepage requests
            // there.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
            // Cleared so that waitFor waits for the second run's answer, not the first one's.
            error[0] = null;
            Injection.provideUseCaseHandler().execute(new SyncArticles(), new SyncArticles.RequestValues(), callback);
            waitFor(() -> error[0] != null);
        } finally {
            empty.stop(0);
        }
        // A 404 is reported with the no_internet message too, but its exception is a
        // RetrofitServiceImpl.HttpException holding the response, whose code tells it apart from
        // the unknown host.
        assertEquals(noInternet, error[0].getMessage());
        assertEquals(404, ((RetrofitServiceImpl.HttpException) error[0].getException()).getResponse().code());
    }
}
