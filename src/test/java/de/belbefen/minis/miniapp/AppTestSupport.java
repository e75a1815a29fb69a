package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.data.Repository;
import de.belbefen.minis.miniapp.data.local.LocalDataSourceImpl;
import de.belbefen.minis.miniapp.data.remote.RemoteDataSourceImpl;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import homepage.HomepageStub;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: each test gets the app's singletons anew (Robolectric keeps statics
 * between tests but gives every test a new App and database), and may start the homepage stand-in.
 */
public abstract class AppTestSupport {

    private static HttpServer homepage;

    @Before
    public void resetApp() throws Exception {
        clearProxy();
        for (Class<?> c : new Class<?>[]{Repository.class, LocalDataSourceImpl.class, RemoteDataSourceImpl.class, UseCaseHandler.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        MainActivity.isRefreshing = false;
    }

    @After
    public void stopProxy() {
        clearProxy();
    }

    /** Points the app's homepage addresses at the stand-in serving stubs/homepage/site. */
    protected static void useHomepage() throws Exception {
        if (homepage == null) {
            homepage = HomepageStub.start(0, new File("stubs/homepage/site"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(homepage.getAddress().getPort()));
    }

    private static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds, the use cases running on their own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent the given activity started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Syncs everything from the stand-in, as the splash screen does. */
    protected static void syncAll() throws Exception {
        useHomepage();
        de.belbefen.minis.miniapp.base.Injection.provideRepository().syncData();
    }

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        return main;
    }

    protected static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }
}
