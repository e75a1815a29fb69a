/*
 * Starts the app the way the launcher would, with no homepage proxy set, so the splash screen's
 * sync fails. It then follows the app from the splash, through the 1.5 s hand-over, into
 * MainActivity, and checks that the home screen shows with its drawer item checked.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.main.home.HomeFragment;
import de.belbefen.minis.miniapp.screen.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    /** Job 1 without a homepage: the launcher's splash hands over to the home screen after 1.5 s. */
    @Test
    public void launcherStartsSplashThenHomeAfterDelayWithoutHomepage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first activity that resolves for this package's launcher intent must be the splash
        // screen.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The loading view stays visible while the sync runs.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.data_loading).getVisibility());
        // the sync fails (no homepage); its error is handed back on the main thread
        waitFor(() -> shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        // Waiting until a delayed task sits on the main looper fixes where the delay starts
        // counting, and 1499 ms later nothing has been started yet.
        idleFor(1499);
        assertNull(started(splash));
        // One more millisecond reaches the 1500 ms delay, so the splash now starts MainActivity
        // and finishes itself.
        idleFor(1);
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Built from the started intent alone, MainActivity puts the home fragment in content_main
        // and checks the drawer's home item.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.home).isChecked());
    }
}
