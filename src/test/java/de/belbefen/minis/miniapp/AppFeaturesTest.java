/*
 * Runs the app's screens and messaging service under Robolectric and checks each feature only by
 * its visible effects. Those effects are the intents started, files in the files directory, shared
 * preferences, subscribed topics, posted notifications and toasts. Activities are started directly
 * or through helpers inherited from AppTestSupport. Some state checked here is static, such as
 * MainActivity.isRefreshing and the topic set read through FirebaseMessaging, so a test that
 * changes it sets it back before it ends.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import de.belbefen.minis.miniapp.firebase.MyFirebaseMessagingService;
import de.belbefen.minis.miniapp.screen.login.LoginActivity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.main.appointment.AppointmentFragment;
import de.belbefen.minis.miniapp.screen.main.home.HomeFragment;
import de.belbefen.minis.miniapp.screen.settings.SettingsActivity;
import de.belbefen.minis.miniapp.screen.splash.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 to 14 and 16: miniskript, links, settings, push messages, the drawer and topics. */
@RunWith(RobolectricTestRunner.class)
public class AppFeaturesTest extends AppTestSupport {

    /**
     * Gives the Robolectric application context, so the tests read the same shared preferences and
     * system services as the code under test.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void miniskriptIsCopiedOnceAndOpenedThroughFileProvider() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.miniskript);
        Intent open = started(main);
        // The viewer must receive the PDF MIME type and a content URI from the app's file
        // provider, not a file path.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(Uri.parse("content://de.belbefen.minis.miniapp/files/miniskript.pdf"), open.getData());
        File copy = new File(filesDir(), "miniskript.pdf");
        // The "%PDF" prefix shows the copy holds PDF data rather than an empty or partial file.
        assertTrue(new String(Files.readAllBytes(copy.toPath())).startsWith("%PDF"));

        // Overwriting the copy with "kept" and selecting again proves that a second selection does
        // not copy over an existing file.
        Files.write(copy.toPath(), "kept".getBytes());
        select(main, R.id.miniskript);
        assertEquals("kept", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void linksOpenTheirAddresses() {
        MainActivity main = startMain();
        // The two arrays are parallel: the item at index i must open the string resource at the
        // same index.
        int[] items = {R.id.fotos, R.id.impressum, R.id.data_privacy};
        int[] addresses = {R.string.fotos, R.string.impressum, R.string.datenschutz};
        for (int i = 0; i < items.length; i++) {
            select(main, items[i]);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent from its own selection.
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(main.getString(addresses[i]), open.getDataString());
        }
    }

    @Test
    public void settingsStoreSwitchesSubscribeTopicsShowOptionsAndDeleteData() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View options = settings.findViewById(R.id.noti_options_container);
        // The options start hidden and must appear only while a notification switch is on.
        assertEquals(View.GONE, options.getVisibility());

        // A single click must update three things together: the stored switch, the MINIPLAN topic
        // subscription and the options' visibility.
        settings.findViewById(R.id.miniplan_switch).performClick();
        assertTrue(SettingsActivity.getNotificationAllowed(SettingsActivity.miniplanPrefs, app()));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("MINIPLAN"));
        assertEquals(View.VISIBLE, options.getVisibility());
        // Only the sound switch is clicked, so vibration must stay off; this shows each option is
        // stored separately.
        settings.findViewById(R.id.sound_switch).performClick();
        assertTrue(SettingsActivity.getNotiOption(SettingsActivity.soundAllowed, app()));
        assertFalse(SettingsActivity.getNotiOption(SettingsActivity.vibrateAllowed, app()));

        // A second click on the same switch must undo all three effects of the first.
        settings.findViewById(R.id.miniplan_switch).performClick();
        assertFalse(SettingsActivity.getNotificationAllowed(SettingsActivity.miniplanPrefs, app()));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("MINIPLAN"));
        assertEquals(View.GONE, options.getVisibility());

        // A stored group plus four files form what delete must remove; afterwards the directory
        // must be empty, the logged-in group name empty and the toast shown.
        LoginActivity.storeGruppe("1");
        for (String name : new String[]{"neu.pdf", "alt.pdf", "GP.pdf", "gruppenbild.jpg"}) {
            Files.write(new File(filesDir(), name).toPath(), new byte[]{1});
        }
        settings.findViewById(R.id.delete_miniplan).performClick();
        assertEquals(0, filesDir().list().length);
        assertEquals("", LoginActivity.getNameGruppeLoggedIn(app()));
        assertEquals("Daten gelöscht.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicsFollowTheStoredSwitches() {
        // Miniplan and aktionen are switched on in preferences, and TERMINE is subscribed
        // beforehand without its switch. The expected set of exactly two topics therefore proves
        // that handleSubscibeForEachTopic also unsubscribes topics whose switch is off.
        app().getSharedPreferences(SettingsActivity.miniplanPrefs, Context.MODE_PRIVATE).edit().putBoolean("isAllowed", true).commit();
        app().getSharedPreferences(SettingsActivity.aktionenPrefs, Context.MODE_PRIVATE).edit().putBoolean("isAllowed", true).commit();
        FirebaseMessaging.getInstance().subscribeToTopic("TERMINE");
        SettingsActivity.handleSubscibeForEachTopic();
        assertEquals(new HashSet<>(Arrays.asList("MINIPLAN", "AKTIONEN")), FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    @Test
    public void dataMessageBecomesNotificationOpeningTheMiniplan() {
        // Only vibration is allowed, so the channel must get the vibration pattern and no sound.
        app().getSharedPreferences(SettingsActivity.notiOptionsPrefs, Context.MODE_PRIVATE).edit()
                .putBoolean(SettingsActivity.vibrateAllowed, true).commit();
        // The intent mimics an incoming data message; "from" names the topic, which the assertions
        // below expect as the notification channel id.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "/topics/MINIPLAN").putExtra("topicid", "0")
                .putExtra("title", "Neuer Miniplan").putExtra("body", "Der Miniplan für Januar ist da.");
        // startCommand hands the message to the service as a running messaging service would
        // receive it.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.miniplannotification, notification.getSmallIcon().getResId());
        assertEquals("/topics/MINIPLAN", notification.getChannelId());
        assertEquals("Miniplan", manager.getNotificationChannel("/topics/MINIPLAN").getName().toString());
        assertEquals("Neuer Miniplan", shadowOf(notification).getContentTitle().toString());
        // The expected pattern is 1000 ms wait, then 1000 ms vibration, and the sound must be
        // absent because sound was never allowed.
        assertArrayEquals(new long[]{1000, 1000}, manager.getNotificationChannel("/topics/MINIPLAN").getVibrationPattern());
        assertNull(manager.getNotificationChannel("/topics/MINIPLAN").getSound());

        // The pending intent can hold a stack of intents, and the last one is the screen that
        // opens; it must be the splash screen with the miniplan flag set.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent opens = tap[tap.length - 1];
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("miniplan", false));
    }

    @Test
    public void drawerSwitchesScreensWaitsWhileRefreshingAndBackLeavesOnSecondPress() throws Exception {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        select(main, R.id.termine);
        assertTrue(shown(main) instanceof AppointmentFragment);
        assertTrue(nav.getMenu().findItem(R.id.termine).isChecked());

        // While isRefreshing is true, choosing another item must only show the wait toast and
        // leave the current screen. The field is static, so it is set back to false before the
        // next steps.
        MainActivity.isRefreshing = true;
        select(main, R.id.home);
        assertEquals("Bitte warten...", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof AppointmentFragment);
        MainActivity.isRefreshing = false;
        select(main, R.id.home);
        assertTrue(shown(main) instanceof HomeFragment);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Sixty frames of 16 ms each give about 960 ms of simulated time to complete the drawer
        // close that the back press started.
        for (int frame = 0; frame < 60; frame++) {
            // what drawing each frame does: the drawer's slide goes on in computeScroll
            idleFor(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer closed, the first back press only arms the exit. After 2000 ms of
        // waiting a further press still does not finish, so the arming has expired by then. Only
        // two presses in quick succession finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idleFor(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
