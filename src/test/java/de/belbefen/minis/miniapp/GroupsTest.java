package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.screen.groupdetail.GroupDetailActivity;
import de.belbefen.minis.miniapp.screen.login.LoginActivity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.main.group.GroupFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6 (groups), job 7 (login) and job 8 (group detail). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTestSupport {

    /**
     * Returns the id of the stored group, or an empty string when no group is logged in, as the
     * tests after a wrong password and after logout expect.
     */
    private static String loggedIn() {
        return LoginActivity.getNameGruppeLoggedIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Types the password and taps the button without running the looper, so whatever the click
     * stores synchronously can be checked straight away.
     */
    private static void login(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void groupsRefreshShowAndOpenLogin() throws Exception {
        // Only the proxy is set here and nothing is synced, so the list is filled only by the pull
        // below.
        useHomepage();
        MainActivity main = startMain();
        select(main, R.id.minigruppen);
        assertTrue(shown(main) instanceof GroupFragment);
        pull(main.findViewById(R.id.group_swipe_layout));
        RecyclerView list = main.findViewById(R.id.group_rv);
        View first = row(list, 0);
        assertEquals("Gruppe Sonne", text(first, R.id.gruppe_name));
        assertEquals("Dienstag, 17 Uhr", text(first, R.id.time_value));
        assertEquals("2016", text(first, R.id.generation_value));
        assertEquals("Anna und Ben", text(first, R.id.gruleis_value));
        assertEquals("Gruppe Mond", text(row(list, 1), R.id.gruppe_name));

        // Tapping a row starts LoginActivity and passes the group's id, name and password as
        // extras, which the login screen checks the typed password against.
        first.performClick();
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("id"));
        assertEquals("Gruppe Sonne", login.getStringExtra("name"));
        assertEquals("sonne", login.getStringExtra("passwort"));
    }

    @Test
    public void loginOpensGroupWithRightPasswordOnly() throws Exception {
        syncAll();
        // The extras match what a tapped row sends, so the login screen can be tested without the
        // list.
        Intent intent = new Intent().putExtra("id", "1").putExtra("name", "Gruppe Sonne").putExtra("passwort", "sonne");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("Gruppe Sonne", text(login.getWindow().getDecorView(), R.id.login_group_name));
        // Both a wrong password and an empty one show the wrong-password toast, store no group and
        // start nothing; idleFor lets the toast post.
        for (String wrong : new String[]{"mond", ""}) {
            login(login, wrong);
            idleFor(100);
            assertEquals(login.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
            assertEquals("", loggedIn());
            assertNull(started(login));
        }

        // The right password stores the group at once, but the detail screen starts only after the
        // asynchronous work, hence the waitFor.
        login(login, "sonne");
        assertEquals("1", loggedIn());
        waitFor(() -> started(login) != null);
        Intent detail = started(login);
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertTrue(login.isFinishing());
        // By the time the detail starts, login has already saved the group image and a programme
        // PDF holding the group's text into the files dir.
        assertTrue(new File(filesDir(), "gruppenbild.jpg").length() > 0);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(filesDir(), "GP.pdf").toPath())).contains("Gruppenprogramm Sonne"));
    }

    @Test
    public void groupDetailShowsRefreshesOpensProgrammeAndLogsOut() throws Exception {
        syncAll();
        MainActivity main = startMain();
        // Stores group 1 as logged in without going through the login screen.
        LoginActivity.storeGruppe("1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // The title is set asynchronously once the group is read, so it is polled for.
        waitFor(() -> "Gruppe Sonne".equals(String.valueOf(detail.getSupportActionBar().getTitle())));
        ImageView image = detail.findViewById(R.id.gruppe_image);
        // No image has been downloaded yet, so the placeholder drawable is shown, and tapping it
        // only toasts that no programme exists.
        assertEquals(R.drawable.navheader, shadowOf(image.getDrawable()).getCreatedFromResId());
        WebView web = detail.findViewById(R.id.gruppe_announcements_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("basteln wir Sterne"));
        image.performClick();
        assertEquals("Es wurde noch kein Gruppenprogramm heruntergeladen.", ShadowToast.getTextOfLatestToast());

        // The pull downloads the picture and the PDF, so the image becomes a bitmap and a tap
        // opens the PDF through its content URI.
        pull(detail.findViewById(R.id.swipe_container_gruppe));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        Intent programme = started(detail);
        assertEquals("application/pdf", programme.getType());
        assertEquals(Uri.parse("content://de.belbefen.minis.miniapp/files/GP.pdf"), programme.getData());

        // Logout finishes the screen, clears the stored group and deletes both files; after the
        // 400 ms delay, the main screen shows the group list.
        detail.findViewById(R.id.floating_logout).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("", loggedIn());
        assertFalse(new File(filesDir(), "GP.pdf").exists());
        assertFalse(new File(filesDir(), "gruppenbild.jpg").exists());
        idleFor(400);
        assertTrue(shown(main) instanceof GroupFragment);
    }

    @Test
    public void drawerOpensStoredGroupDirectlyAskingToLoadItsData() throws Exception {
        syncAll();
        // With group 2 already stored, the drawer item skips the list and opens that group's
        // detail screen, asking it to load its data.
        LoginActivity.storeGruppe("2");
        MainActivity main = startMain();
        select(main, R.id.minigruppen);
        Intent intent = started(main);
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("loadData", false));

        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        // Because loadData is set, the detail screen first asks in a dialog; confirming starts the
        // load, which counts as done once the PDF exists and refreshing has stopped.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.alert_gruppe), shadowOf(ask).getTitle());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> new File(filesDir(), "GP.pdf").exists() && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                detail.findViewById(R.id.swipe_container_gruppe)).isRefreshing());
        assertEquals("Gruppe Mond", String.valueOf(detail.getSupportActionBar().getTitle()));
        assertTrue(Injection.provideRepository().getGroup("2") != null);
    }
}
