package de.belbefen.minis.miniapp.data.db;

import android.content.Context;

import de.galdalix.belbefen.miniapp.data.db.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Creates every table on first open; an upgrade drops and recreates them, since the data is synced
 * from the homepage again.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
