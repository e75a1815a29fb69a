package de.belbefen.minis.miniapp.data.db;

import android.content.Context;

import de.galdalix.belbefen.miniapp.data.db.entity.DaoMaster;

/**
 * Opens the app's database; DaoMaster.OpenHelper creates every table on first open.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }
}
