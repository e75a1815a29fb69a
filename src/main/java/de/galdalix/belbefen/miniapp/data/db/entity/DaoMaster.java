/*
 * Ties the six table DAOs into one greenDAO schema at version 1. The constructors register each
 * DAO class, which stores its configuration in daoConfigMap, and newSession passes that map to a
 * new DaoSession. createAllTables creates each table in turn, and OpenHelper calls it when the
 * database is first created.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the app's tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper; on Android, a database file stored
     * with a lower version makes the open helper run its upgrade path.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppointmentEntityDao.createTable(db, ifNotExists);
        ArticleEntityDao.createTable(db, ifNotExists);
        DocumentEntityDao.createTable(db, ifNotExists);
        GroupEntityDao.createTable(db, ifNotExists);
        MiniplanEntityDao.createTable(db, ifNotExists);
        NewsEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's Database interface so that both constructors
     * share one path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class is only in daoConfigMap if it is registered here; DaoSession looks each
        // class up in that map and fails for one that is missing.
        registerDaoClass(AppointmentEntityDao.class);
        registerDaoClass(ArticleEntityDao.class);
        registerDaoClass(DocumentEntityDao.class);
        registerDaoClass(GroupEntityDao.class);
        registerDaoClass(MiniplanEntityDao.class);
        registerDaoClass(NewsEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps entities loaded by key in a per-session cache, so repeated loads of
        // one key within the session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls createAllTables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false is safe here because onCreate only runs on a new database, which has
            // no tables yet.
            createAllTables(db, false);
        }
    }
}
