package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;

import com.sun.net.httpserver.HttpServer;

import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.data.Repository;
import de.belbefen.minis.miniapp.data.local.LocalDataSourceImpl;
import de.belbefen.minis.miniapp.data.remote.RemoteDataSourceImpl;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import homepage.HomepageStub;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Base of the app's tests: each test gets the app's singletons anew (Robolectric keeps statics
 * between tests but gives every test a new App and database), and may start the homepage stand-in.
 */
public abstract class AppTestSupport {

    private static HttpServer homepage;

    @Before
    public void resetApp() throws Exception {
        clearProxy();
        for (Class<?> c : new Class<?>[]{Repository.class, LocalDataSourceImpl.class, RemoteDataSourceImpl.class,
                RetrofitServiceImpl.class, UseCaseHandler.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        // FileProvider keeps the files dir of the test that used it first
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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

    /** Runs the main looper for the given real time, while the use cases' threads answer. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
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

    /** Taps a drawer item, then lets the drawer's delay pass. */
    protected static void select(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        View item = navItem(nav, itemId);
        assertNotNull("drawer item shown", item);
        item.performClick();
        idleFor(400);
        waitFor(() -> true);
    }

    private static View navItem(View view, int itemId) {
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = navItem(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** Pulls the list down, as SwipeRefreshLayout does when the user lets go, and waits for the end. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitFor(() -> !MainActivity.isRefreshing && !layout.isRefreshing());
    }

    /** The list's row at position, laid out. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }
}
