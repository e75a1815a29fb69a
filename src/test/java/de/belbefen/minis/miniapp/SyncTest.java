/*
 * Checks the full sync of every kind, through the splash screen, syncAll and Repository.syncData,
 * by counting rows per table and by reading the dump. It also checks that MainActivity's miniplan
 * extra selects the miniplan fragment. counts() turns the DaoSession's tables into one string that
 * is compared with ALL, so one assertion covers all six tables.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.splash.SplashActivity;
import de.galdalix.belbefen.miniapp.data.db.entity.DaoSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestSupport {

    /**
     * A TreeMap keeps the table names sorted, so the string does not depend on the order in which
     * getAllDaos returns them.
     */
    private static String counts() {
        DaoSession session = ((App) RuntimeEnvironment.getApplication()).getDaoSession();
        Map<String, Long> counts = new TreeMap<>();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            counts.put(dao.getTablename(), dao.count());
        }
        return counts.toString();
    }

    /**
     * The expected counts in TreeMap.toString form, with the tables in alphabetical order.
     */
    private static final String ALL = "{APPOINTMENT_ENTITY=3, ARTICLE_ENTITY=3, DOCUMENT_ENTITY=2, GROUP_ENTITY=2, MINIPLAN_ENTITY=2, NEWS_ENTITY=3}";

    /** Job 1 with the homepage: the splash's sync stores every kind and opens the home screen at once. */
    @Test
    public void splashSyncStoresEverythingAndOpensHomeAtOnce() throws Exception {
        useHomepage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The counts are read only once the splash has started its next activity.
        waitFor(() -> started(splash) != null);
        assertEquals(ALL, counts());
        for (String pdf : new String[]{"neu.pdf", "alt.pdf"}) {
            // Both downloaded files must begin with the "%PDF" header, so an error page stored in
            // their place fails here.
            assertTrue(new String(Files.readAllBytes(new File(filesDir(), pdf).toPath())).startsWith("%PDF"));
        }
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView articles = main.findViewById(R.id.article_rv);
        // The home list may not be filled yet, so the test waits until the adapter is set and
        // holds the three stored articles.
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 3);
    }

    /** The miniplan extra opens the miniplan screen instead of home. */
    @Test
    public void miniplanExtraOpensMiniplanScreen() {
        // No sync runs in this test; the extra alone picks the fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("miniplan", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main)
                instanceof de.belbefen.minis.miniapp.screen.main.miniplan.MiniplanFragment);
    }

    /** A second sync of the same data leaves one row of each. */
    @Test
    public void secondSyncKeepsOneRowOfEach() throws Exception {
        syncAll();
        // Syncing the same data twice must give the same counts as syncing it once, so a sync adds
        // no duplicate rows.
        syncAll();
        assertEquals(ALL, counts());
    }

    /** Job 15: the dump SyncData hands back lists every table with its rows. */
    @Test
    public void syncDataReturnsDumpOfEveryTable() throws Exception {
        useHomepage();
        String dump = Injection.provideRepository().syncData();
        for (String dao : new String[]{"AppointmentEntityDao", "ArticleEntityDao", "DocumentEntityDao",
                "GroupEntityDao", "MiniplanEntityDao", "NewsEntityDao"}) {
            // Each DAO's class name must be followed by a newline in the dump; the assertion
            // message names the one that is missing.
            assertTrue(dao, dump.contains(dao + "\n"));
        }
        // Rows appear as field=value pairs; one field is checked from each of five tables.
        assertTrue(dump.contains("name=Minitreffen"));
        assertTrue(dump.contains("headline=Weihnachten"));
        assertTrue(dump.contains("name=Gruppe Mond"));
        assertTrue(dump.contains("type=alt"));
        assertTrue(dump.contains("file=downloads/sommerlager.pdf"));
    }
}
