/*
 * Starts SplashActivity from the launcher intent and polls until it has started its next activity.
 * MainActivity is then built from that very intent, so what it shows depends on what the splash
 * put into it. After idling, the fragment in content_main and a row count for each DAO of the
 * app's DaoSession are printed. The decor view is then drawn into a bitmap that is saved as a PNG.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: starts the app from its launcher intent against the
 * homepage stand-in (or none, with -Dhomepage=off), lets the splash's sync finish, prints the screen
 * then shown and the stored rows, and writes it to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // Any value but "off", including no property at all, uses HomepageStub.
        if (!"off".equals(System.getProperty("homepage"))) {
            useHomepage();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // idleFor(10) runs before each check, so the splash's work can move on between polls.
        waitFor(() -> {
            idleFor(10);
            return started(splash) != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(splash)).setup().get();
        waitFor(() -> true);
        idleFor(1000);

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        System.out.println("screen: " + main.getClass().getSimpleName() + " / " + shown.getClass().getSimpleName());
        for (AbstractDao<?, ?> dao : ((App) RuntimeEnvironment.getApplication()).getDaoSession().getAllDaos()) {
            System.out.println("rows " + dao.getTablename() + ": " + dao.count());
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, fixed by the @Config qualifiers: 411dp by 891dp
        // at xxhdpi (3 px per dp) gives 1233 by 2673 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/start.png");
        // The folder must exist or be created, or the test fails before writing.
        assertTrue(out.getParentFile().isDirectory() || out.getParentFile().mkdirs());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen written to " + out);
    }
}
