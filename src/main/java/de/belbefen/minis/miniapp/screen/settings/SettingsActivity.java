/*
 * Lets the user choose which notification categories to receive, how notifications behave, and
 * delete downloaded files. Each category switch stores its choice in its own SharedPreferences
 * file and subscribes or unsubscribes the matching Firebase Cloud Messaging topic at once. The
 * vibration, sound and light options are shown only while at least one notification switch is on,
 * and live together in one preferences file. Static helpers let other code read the stored choices
 * and bring all topic subscriptions in line with them.
 */
package de.belbefen.minis.miniapp.screen.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.screen.login.LoginActivity;

import java.io.File;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Names of per-category SharedPreferences files; each file holds one boolean under the key
     * isAllowed.
     */
    public static String miniplanPrefs = "miniplan_benachrichtigung";
    public static String terminePrefs = "termine_benachrichtigung";
    public static String aktionenPrefs = "aktionen_benachrichtigung";
    public static String sonstigesPrefs = "sonstiges_benachrichtigung";
    public static String testmessagePrefs = "testmessage_benachrichtigungen";
    /**
     * Name of the single file holding the three option flags below, which are keys inside that
     * file.
     */
    public static String notiOptionsPrefs = "optionen_benachrichtigungen";
    public static String vibrateAllowed = "vibration";
    public static String soundAllowed = "sound";
    public static String lightsAllowed = "lights";

    private Toolbar toolbar;
    private SwitchCompat miniplanSwitch;
    private SwitchCompat termineSwitch;
    private SwitchCompat aktionenSwitch;
    private SwitchCompat sonstigesSwitch;
    private SwitchCompat testSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // toolbar
        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Einstellungen");

        // Notifications
        miniplanSwitch = findViewById(R.id.miniplan_switch);
        termineSwitch = findViewById(R.id.termineFristen_switch);
        aktionenSwitch = findViewById(R.id.aktionen_switch);
        sonstigesSwitch = findViewById(R.id.sonstiges_switch);

        // set prefs
        Application application = getApplication();
        // States are set before the listeners are attached, so loading them triggers no store or
        // topic call.
        miniplanSwitch.setChecked(getNotificationAllowed(miniplanPrefs, application));
        termineSwitch.setChecked(getNotificationAllowed(terminePrefs, application));
        aktionenSwitch.setChecked(getNotificationAllowed(aktionenPrefs, application));
        sonstigesSwitch.setChecked(getNotificationAllowed(sonstigesPrefs, application));

        miniplanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                storeNotificationAllowed(miniplanPrefs, isChecked);
                // The same topic string is used in handleSubscibeForEachTopic, so changing one
                // means changing both.
                handleTopicSubscribe("MINIPLAN", isChecked);

                // Rechecks the options panel so it hides when the last switch goes off and shows
                // when the first one goes on.
                manageNotiOptionsVisibility();
            }
        });
        termineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                storeNotificationAllowed(terminePrefs, isChecked);
                handleTopicSubscribe("TERMINE", isChecked);

                manageNotiOptionsVisibility();
            }
        });
        aktionenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                storeNotificationAllowed(aktionenPrefs, isChecked);
                handleTopicSubscribe("AKTIONEN", isChecked);

                manageNotiOptionsVisibility();
            }
        });
        sonstigesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                storeNotificationAllowed(sonstigesPrefs, isChecked);
                handleTopicSubscribe("SONSTIGES", isChecked);

                manageNotiOptionsVisibility();
            }
        });
        // Looked up before the first manageNotiOptionsVisibility call, which reads it; it gets no
        // stored state or listener here, so its checked state comes from the layout.
        testSwitch = findViewById(R.id.testmessage_switch);

        // noti options
        manageNotiOptionsVisibility();

        // delete data
        final Button deleteButton = findViewById(R.id.delete_miniplan);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File names are fixed here; any other file in app storage is left alone.
                File fileNew = new File(getFilesDir(), "neu.pdf");
                File fileOld = new File(getFilesDir(), "alt.pdf");
                File fileMS = new File(getFilesDir(), "miniskript.pdf");
                File fileGP = new File(getFilesDir(), "GP.pdf");
                File fileGB = new File(getFilesDir(), "gruppenbild.jpg");

                // Deletion and the toast happen only when at least one of the five files exists,
                // so with none present the tap shows nothing. Files that do not exist are simply
                // not removed.
                if (fileNew.exists() || fileOld.exists() || fileMS.exists() || fileGP.exists() || fileGB.exists()) {
                    fileNew.delete();
                    fileOld.delete();
                    fileMS.delete();
                    fileGP.delete();
                    fileGB.delete();

                    // Reset saved gruppe
                    LoginActivity.storeGruppe("");
                    Toast.makeText(SettingsActivity.this, "Daten gelöscht.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Must follow finish() so the closing uses the slide animation; the toolbar's back arrow
        // goes through this too.
        this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    // ##### HELPERS #################################################################################

    public void storeNotificationAllowed(String key, boolean bool) {
        // Uses the key as the file name, not as the preference key; apply writes in the
        // background.
        SharedPreferences sharedPreferences = getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAllowed", bool);
        editor.apply();
    }

    public static boolean getNotificationAllowed(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Defaults to false, so a category never set counts as off.
        return sharedPreferences.getBoolean("isAllowed", false);
    }

    // Notification Options

    public void storeNotiOptions(boolean vibr, boolean sound, boolean lights) {
        // All three flags are written together, so each option listener passes the current state
        // of the other two switches.
        SharedPreferences pref = getSharedPreferences(notiOptionsPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(vibrateAllowed, vibr);
        editor.putBoolean(soundAllowed, sound);
        editor.putBoolean(lightsAllowed, lights);
        editor.apply();
    }

    public static boolean getNotiOption(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(notiOptionsPrefs, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    /**
     * Runs once in onCreate and again after each category switch change; each run re-reads the
     * option flags and attaches fresh listeners.
     */
    public void manageNotiOptionsVisibility() {
        LinearLayout container = findViewById(R.id.noti_options_container);

        // Includes the test switch, which has no listener, so changing it alone does not re-run
        // this check.
        if (miniplanSwitch.isChecked() || termineSwitch.isChecked() || aktionenSwitch.isChecked() || sonstigesSwitch.isChecked() || testSwitch.isChecked()) {
            container.setVisibility(View.VISIBLE);

            SwitchCompat vibrationSwitch = findViewById(R.id.vibration_switch);
            SwitchCompat soundSwitch = findViewById(R.id.sound_switch);
            SwitchCompat lightSwitch = findViewById(R.id.lights_switch);

            // Stored options default to false, so on first show all three are off.
            vibrationSwitch.setChecked(getNotiOption(vibrateAllowed, SettingsActivity.this));
            soundSwitch.setChecked(getNotiOption(soundAllowed, SettingsActivity.this));
            lightSwitch.setChecked(getNotiOption(lightsAllowed, SettingsActivity.this));

            vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    storeNotiOptions(isChecked, soundSwitch.isChecked(), lightSwitch.isChecked());
                }
            });
            soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    storeNotiOptions(vibrationSwitch.isChecked(), isChecked, lightSwitch.isChecked());
                }
            });
            lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    storeNotiOptions(vibrationSwitch.isChecked(), soundSwitch.isChecked(), isChecked);
                }
            });

        } else {
            // Hiding does not clear the stored options; they reappear when a category is turned
            // back on.
            container.setVisibility(View.GONE);
        }
    }

    // Notification Topics

    public static void handleSubscibeForEachTopic() {
        // Subscribe for each topic
        handleTopicSubscribe("MINIPLAN", getNotificationAllowed(miniplanPrefs, App.APP_CONTEXT));
        // Reads through App.APP_CONTEXT, so it needs no activity and can rebuild all four
        // subscriptions from the stored choices; the test setting takes no part.
        handleTopicSubscribe("TERMINE", getNotificationAllowed(terminePrefs, App.APP_CONTEXT));
        handleTopicSubscribe("AKTIONEN", getNotificationAllowed(aktionenPrefs, App.APP_CONTEXT));
        handleTopicSubscribe("SONSTIGES", getNotificationAllowed(sonstigesPrefs, App.APP_CONTEXT));
    }

    public static void handleTopicSubscribe(String topic, boolean value) {
        if (value) {
            // Both calls return a Task that is not awaited, so this method returns before the
            // subscription change is done.
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
