/*
 * Maps AppointmentEntity objects to rows and back for greenDAO. Properties fixes each field's
 * ordinal and column. bindValues writes an entity into a statement at bind index ordinal plus one,
 * and both readEntity methods read the cursor at offset plus ordinal, so all three must keep the
 * constructor's order. Dates travel as epoch milliseconds. A null id on insert lets SQLite pick
 * the row id, which updateKeyAfterInsert copies back into the entity.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * Maps AppointmentEntity to the APPOINTMENT_ENTITY table, keyed by the Long id stored in the "_id" column.
 */
public class AppointmentEntityDao extends AbstractDao<AppointmentEntity, Long> {

    public static final String TABLENAME = "APPOINTMENT_ENTITY";

    /**
     * Properties of entity AppointmentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. Only Id is the key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Start = new Property(2, Date.class, "start", false, "START");
        public final static Property End = new Property(3, Date.class, "end", false, "END");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Info = new Property(5, String.class, "info", false, "INFO");
        public final static Property Infozettel = new Property(6, String.class, "infozettel", false, "INFOZETTEL");
        public final static Property Anmeldung = new Property(7, String.class, "anmeldung", false, "ANMELDUNG");
    }

    public AppointmentEntityDao(DaoConfig config) {
        super(config);
    }

    public AppointmentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPOINTMENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"START\" INTEGER," + // 2: start
                "\"END\" INTEGER," + // 3: end
                "\"LOCATION\" TEXT," + // 4: location
                "\"INFO\" TEXT," + // 5: info
                "\"INFOZETTEL\" TEXT," + // 6: infozettel
                "\"ANMELDUNG\" TEXT);"); // 7: anmeldung
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPOINTMENT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppointmentEntity entity) {
        // Clears the previous row's values first. Null fields below are skipped rather than bound,
        // and skipped parameters must read as NULL, not as leftovers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert stores NULL in _id and SQLite
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Date start = entity.getStart();
        if (start != null) {
            // Bind indexes are the ordinal plus one: Start has ordinal 2 and binds at 3, storing
            // getTime, the milliseconds since the epoch.
            stmt.bindLong(3, start.getTime());
        }
 
        Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(4, end.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
 
        String infozettel = entity.getInfozettel();
        if (infozettel != null) {
            stmt.bindString(7, infozettel);
        }
 
        String anmeldung = entity.getAnmeldung();
        if (anmeldung != null) {
            stmt.bindString(8, anmeldung);
        }
    }

    /**
     * Used when greenDAO hands over a plain Android SQLiteStatement instead of its own statement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppointmentEntity entity) {
        // Binds through the DatabaseStatement overload above, so both stay in step.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 0 the key is
        // column 0, and with offset 5 it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppointmentEntity readEntity(Cursor cursor, int offset) {
        // Rebuilds the entity through the constructor in column order. A NULL column becomes null,
        // and START and END become Dates from their stored milliseconds.
        AppointmentEntity entity = new AppointmentEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // start
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // end
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // info
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // infozettel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // anmeldung
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppointmentEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, nulls included, so no value
        // from before the read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setEnd(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInfozettel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAnmeldung(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppointmentEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row, and storing it ties this instance to that row
        // for later key lookups.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AppointmentEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppointmentEntity entity) {
        // An entity whose id is null counts as having no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks AppointmentEntity as updatable for greenDAO, and the three-argument
        // readEntity fills existing instances in place.
        return true;
    }
    
}
