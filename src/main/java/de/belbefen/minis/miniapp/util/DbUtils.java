/*
 * Debug helpers that dump every row of greenDAO tables as text, writing each dump to the Android
 * debug log and returning it. init must supply the session before printAllEntitiesFromAllDaos
 * runs.
 */
package de.belbefen.minis.miniapp.util;

import android.util.Log;

import de.galdalix.belbefen.miniapp.data.db.entity.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DbUtils {

    /**
     * Set only by init, and printAllEntitiesFromAllDaos needs it non-null.
     */
    private static DaoSession daoSession;

    public DbUtils() {
    }

    public static void init(DaoSession session) {
        daoSession = session;
    }

    /**
     * Output is the DAO class name, then one toString line per entity, then a blank line; an empty
     * table yields just the name followed by two newlines.
     */
    public static String printEntitiesFromDao(AbstractDao dao) {

        StringBuilder sb = new StringBuilder();
        List entities = dao.loadAll();
        sb.append(dao.getClass().getSimpleName());
        sb.append("\n");

        for (Object object : entities) {
            sb.append(object.toString());
            sb.append("\n");
        }
        sb.append("\n");

        Log.d(DbUtils.class.getSimpleName(), sb.toString());

        return sb.toString();
    }

    public static String printAllEntitiesFromAllDaos() {

        StringBuilder sb = new StringBuilder();
        for (AbstractDao dao : daoSession.getAllDaos()) {
            sb.append(printEntitiesFromDao(dao));
        }

        return sb.toString();
    }
}
