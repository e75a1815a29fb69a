/*
 * Hosts the main screen, whose navigation drawer either swaps the fragment in the content area,
 * opens another activity, opens a web address taken from string resources, or copies and shows a
 * bundled PDF. onCreate builds the toolbar, drawer and first fragment, and stores the drawer,
 * views, resources and instance in static fields that replaceFragmentStatic later reads. Fragment
 * swaps and activity starts are posted navDrawerDelay ms later, and the toolbar icon changes
 * together with each swap. Leaving with Back needs a second press within two seconds.
 */
package de.belbefen.minis.miniapp.screen.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.screen.groupdetail.GroupDetailActivity;
import de.belbefen.minis.miniapp.screen.login.LoginActivity;
import de.belbefen.minis.miniapp.screen.main.appointment.AppointmentFragment;
import de.belbefen.minis.miniapp.screen.main.document.DocumentFragment;
import de.belbefen.minis.miniapp.screen.main.group.GroupFragment;
import de.belbefen.minis.miniapp.screen.main.home.HomeFragment;
import de.belbefen.minis.miniapp.screen.main.miniplan.MiniplanFragment;
import de.belbefen.minis.miniapp.screen.settings.SettingsActivity;
import de.belbefen.minis.miniapp.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Public and static so other classes can set it; while true, every drawer choice only shows a
     * wait toast.
     */
    public static boolean isRefreshing = false;

    /**
     * drawer, mainActivity, resources and toolbaricon are static and reassigned in each onCreate,
     * so they refer to the most recently created instance; replaceFragmentStatic reads resources,
     * toolbaricon and navigationView from these fields.
     */
    public static DrawerLayout drawer;
    public static MainActivity mainActivity;
    /**
     * Delay in milliseconds used by replaceFragment, replaceFragmentStatic and
     * startActivityDelayed before they act.
     */
    private static final int navDrawerDelay = 325;
    private boolean startMiniplan = false;
    public static Resources resources;
    public static ImageView toolbaricon;

    /**
     * Shared by onCreate and both replace methods; each assigns a fresh transaction before
     * committing, so the field only holds the latest one.
     */
    private static FragmentTransaction fragmentTransaction;

    private static NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //noinspection deprecation
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The boolean extra "miniplan" chooses the first screen; without extras, or with it false,
        // the home screen is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startMiniplan = extras.getBoolean("miniplan");
        }

        resources = getResources();

        toolbaricon = findViewById(R.id.toolbar_icon_main);
        // The first fragment is added rather than replaced, and the toolbar icon and checked
        // drawer item are set to match it.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (startMiniplan) {
            fragmentTransaction.add(R.id.content_main, MiniplanFragment.newInstance());
            toolbaricon.setImageDrawable(getResources().getDrawable(R.drawable.miniplan));
            navigationView.setCheckedItem(R.id.miniplan);
        } else {
            fragmentTransaction.add(R.id.content_main, HomeFragment.newInstance());
            toolbaricon.setImageDrawable(getResources().getDrawable(R.drawable.home));
            navigationView.setCheckedItem(R.id.home);
        }
        fragmentTransaction.commit();

        mainActivity = this;

        // The clock sits in the drawer's first header view; it updates itself and is drawn at half
        // scale from the clock face and hand drawables.
        CustomAnalogClock analogClock = navigationView.getHeaderView(0).findViewById(R.id.clock);
        analogClock.setAutoUpdate(true);
        analogClock.init(MainActivity.this, R.drawable.clock_face, R.drawable.hour_hand, R.drawable.minute_hand, 0, false, false);
        analogClock.setScale(0.5f);
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise two presses within 2000 ms are needed to
        // leave, and the reverse slide animation plays on exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                //noinspection deprecation
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Wenn du die App verlassen möchtest, drücke noch einmal auf die Zurück-Taste.", Toast.LENGTH_SHORT).show();

            // Example: a press at t=0 shows the toast and a press at t=1500 ms exits, but a press
            // at t=2500 ms finds the flag cleared and only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Only fragment swaps and unrecognised ids return true, which marks the item as selected
        // in the NavigationView; choices that open an activity, a link or the PDF return false and
        // leave the checked item unchanged.
        boolean handled = false;
        // While a refresh runs nothing opens; the drawer still closes and false is returned.
        if (isRefreshing) {
            Toast.makeText(this, "Bitte warten...", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.home) {
            replaceFragment(HomeFragment.newInstance(), R.drawable.home);
            handled = true;
        } else if (id == R.id.miniplan) {
            replaceFragment(MiniplanFragment.newInstance(), R.drawable.miniplan);
            handled = true;
        } else if (id == R.id.fotos) {
            // The address comes from a string resource and opens in whichever app handles
            // ACTION_VIEW.
            Intent doc = new Intent(Intent.ACTION_VIEW);
            doc.setData(Uri.parse(getResources().getString(R.string.fotos)));
            startActivity(doc);
        } else if (id == R.id.termine) {
            replaceFragment(AppointmentFragment.newInstance(), R.drawable.termine);
            handled = true;
        } else if (id == R.id.minigruppen) {
            // With a logged-in group name, that group's detail screen opens directly, with the
            // name passed as "id" and whether internet is available as "loadData"; an empty name
            // falls back to the group list fragment.
            if (!LoginActivity.getNameGruppeLoggedIn(this).equals("")) {
                Intent intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("id", LoginActivity.getNameGruppeLoggedIn(getApplication()));
                intent.putExtra("loadData", NetworkUtils.checkEnabledInternet());
                startActivityDelayed(intent);
            } else {
                replaceFragment(GroupFragment.newInstance(), R.drawable.minigruppen);
                handled = true;
            }
        } else if (id == R.id.miniskript) {
            AssetManager assetManager = getAssets();

            try {
                // The copy lives in internal storage and is reused on later selections.
                File file = new File(this.getFilesDir(), "miniskript.pdf");
                if (!file.exists()) {
                    // copy the bundled PDF once so it can be shared through the FileProvider; the
                    // copy gets its name only when complete, so a broken one is made again
                    File part = new File(this.getFilesDir(), "miniskript.pdf.part");
                    try (InputStream in = assetManager.open("miniskript.pdf");
                         OutputStream out = new FileOutputStream(part)) {
                        // Copies in 1024-byte chunks until read returns -1; try-with-resources
                        // closes both streams even when a write fails.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    part.renameTo(file);
                }

                // The FileProvider authority passed is the package name, so a provider must be
                // declared under that authority for this call to succeed.
                Uri path = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName(), file);
                Intent docPathToOpen = new Intent(Intent.ACTION_VIEW);
                docPathToOpen.setDataAndType(path, "application/pdf");
                docPathToOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Lets the receiving PDF viewer read the content URI; NO_HISTORY keeps that viewer
                // out of the back stack once the user leaves it.
                docPathToOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                docPathToOpen.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                startActivity(docPathToOpen);
            } catch (IOException e) {
                // A failed copy or open logs the trace and returns false before the drawer-closing
                // step below, so the drawer stays open.
                e.printStackTrace();
                return false;
            }
        } else if (id == R.id.zettel) {
            replaceFragment(DocumentFragment.newInstance(), R.drawable.zettel);
            handled = true;
        } else if (id == R.id.settings) {
            // Settings opens after the same delay as fragment swaps.
            startActivityDelayed(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.impressum) {
            Intent intentImpressum= new Intent(Intent.ACTION_VIEW);
            intentImpressum.setData(Uri.parse(getResources().getString(R.string.impressum)));
            startActivity(intentImpressum);
        } else if (id == R.id.data_privacy) {
            Intent intentDatenschutz = new Intent(Intent.ACTION_VIEW);
            intentDatenschutz.setData(Uri.parse(getResources().getString(R.string.datenschutz)));
            startActivity(intentDatenschutz);
        } else {
            // Any other id is reported as handled.
            handled = true;
        }
        // Looked up again instead of through the static field, so it always belongs to this
        // instance's layout.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return handled;
    }

    public void replaceFragment(Fragment fragment, int drawable) {
        // Returns early when the first fragment in the manager already has the requested class, so
        // picking the current screen does not reload it; at least one fragment must be present,
        // which onCreate provides.
        if (getSupportFragmentManager().getFragments().get(0).getClass() == fragment.getClass())
            return;
        // The swap runs navDrawerDelay ms later on the calling thread's looper, after
        // onNavigationItemSelected has already asked the drawer to close.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                toolbaricon.setImageDrawable(resources.getDrawable(drawable));
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Enter and exit animations for this swap, followed by the reverse pair used if
                // the transaction is popped.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.content_main, fragment);
                fragmentTransaction.commit();
            }
        }, navDrawerDelay);
    }

    /**
     * Static variant: it plays no custom animation, commits allowing state loss so it does not
     * throw once the activity state is saved, and always checks the home drawer item whatever
     * fragment is shown.
     */
    public static void replaceFragmentStatic(final MainActivity fragmentActivity, final Fragment fragment, final int drawable) {
        if (fragmentActivity.getSupportFragmentManager().getFragments().get(0).getClass() == fragment.getClass())
            return;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Uses the static toolbaricon and resources from the latest onCreate, not those
                // belonging to fragmentActivity.
                toolbaricon.setImageDrawable(resources.getDrawable(drawable));
                fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_main, fragment);
                fragmentTransaction.commitAllowingStateLoss();
                navigationView.setCheckedItem(R.id.home);
            }
        }, navDrawerDelay);
    }

    /**
     * Starts the activity after navDrawerDelay ms, then plays the forward slide transition.
     */
    public void startActivityDelayed(final Intent activity) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(activity);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }, navDrawerDelay);
    }
}
