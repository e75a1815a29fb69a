/*
 * Sets up process-wide state when the application starts: it publishes the application context
 * statically, opens the "minis_db" SQLite database through DbOpenHelper and builds one DAO session
 * that it hands to DbUtils. It then sets the context for Injection and runs the topic subscription
 * step. Repository reads App.APP_CONTEXT, so that field has to be set before any sync runs.
 */
package de.belbefen.minis.miniapp.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;

import de.galdalix.belbefen.miniapp.data.db.entity.DaoMaster;
import de.galdalix.belbefen.miniapp.data.db.entity.DaoSession;
import de.belbefen.minis.miniapp.data.db.DbOpenHelper;
import de.belbefen.minis.miniapp.screen.settings.SettingsActivity;
import de.belbefen.minis.miniapp.util.DbUtils;

public class App extends Application {

    private DaoSession daoSession;

    public static Context APP_CONTEXT;

    @Override
    public void onCreate() {

        super.onCreate();

        APP_CONTEXT = getApplicationContext();

        DbOpenHelper helper = new DbOpenHelper(this, "minis_db");
        SQLiteDatabase db = helper.getWritableDatabase();
        this.daoSession = new DaoMaster(db).newSession();
        DbUtils.init(this.daoSession);
        Injection.APPLICATION_CONTEXT = getApplicationContext();
        // Runs last, once both context fields and the database session are in place.
        SettingsActivity.handleSubscibeForEachTopic();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
