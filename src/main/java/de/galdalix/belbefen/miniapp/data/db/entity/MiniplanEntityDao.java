/*
 * Converts MiniplanEntity objects to and from rows of a four-column table for greenDAO. The
 * updated date is kept as an INTEGER column of epoch milliseconds: bindValues stores
 * Date.getTime() and readEntity rebuilds a Date from it. The other fields bind and read directly
 * in slots 1 to 4 and cursor columns offset+0 to offset+3, in the order of the Properties
 * ordinals. After an insert, the generated row id is written back into the entity.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * Maps MiniplanEntity to the MINIPLAN_ENTITY table, keyed by the Long id stored in the "_id" column.
 */
public class MiniplanEntityDao extends AbstractDao<MiniplanEntity, Long> {

    /**
     * Must match the name written literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MINIPLAN_ENTITY";

    /**
     * Properties of entity MiniplanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * The property type is Date but the column is INTEGER; the conversion happens only in
         * bindValues and readEntity, so queries on this property compare millisecond numbers.
         */
        public final static Property Updated_date = new Property(2, Date.class, "updated_date", false, "UPDATED_DATE");
        public final static Property File_path = new Property(3, String.class, "file_path", false, "FILE_PATH");
    }

    public MiniplanEntityDao(DaoConfig config) {
        super(config);
    }

    public MiniplanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINIPLAN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"UPDATED_DATE\" INTEGER," + // 2: updated_date
                "\"FILE_PATH\" TEXT);"); // 3: file_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINIPLAN_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MiniplanEntity entity) {
        // Clearing makes each field skipped below NULL instead of keeping an earlier entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite generates the key through
        // AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Date updated_date = entity.getUpdated_date();
        if (updated_date != null) {
            // Stores milliseconds since the epoch in UTC; for example, one second after the epoch
            // is stored as 1000. No time zone is saved, since a Date has none.
            stmt.bindLong(3, updated_date.getTime());
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(4, file_path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MiniplanEntity entity) {
        // Binds through the DatabaseStatement overload above, so both stay in step.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MiniplanEntity readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset and turns the INTEGER at offset+2 back into a Date, so a
        // stored 1000 becomes the instant one second after the epoch.
        MiniplanEntity entity = new MiniplanEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // updated_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // file_path
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MiniplanEntity entity, int offset) {
        // Reloads in place and sets null where a column is NULL, including a NULL date, which
        // stays null instead of becoming a Date.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdated_date(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setFile_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MiniplanEntity entity, long rowId) {
        // "_id" equals the SQLite row id, so the new entity receives its generated key here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MiniplanEntity entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MiniplanEntity entity) {
        // An entity counts as stored only once its id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update entities of this type in place.
        return true;
    }
    
}
