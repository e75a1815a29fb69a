/*
 * Maps NewsEntity objects to rows of the NEWS_ENTITY SQLite table for greenDAO's AbstractDao. The
 * four columns keep one fixed order in the Property ordinals 0 to 3, the CREATE TABLE column list,
 * the bind indexes 1 to 4 and the cursor offsets 0 to 3: id, name, datum, expire. Adding or moving
 * a column therefore means changing all of these together. The id is an autoincrement key that the
 * database assigns on insert and that is written back into the entity.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsEntityDao extends AbstractDao<NewsEntity, Long> {

    /**
     * Must match the table name in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "NEWS_ENTITY";

    /**
     * Properties of entity NewsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id is the primary key and maps to the column "_id"; the other three are plain
         * text columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Datum = new Property(2, String.class, "datum", false, "DATUM");
        public final static Property Expire = new Property(3, String.class, "expire", false, "EXPIRE");
    }


    public NewsEntityDao(DaoConfig config) {
        super(config);
    }

    public NewsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts with CREATE TABLE IF NOT EXISTS, so repeated
        // calls on an existing schema don't fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DATUM\" TEXT," + // 2: datum
                "\"EXPIRE\" TEXT);"); // 3: expire
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsEntity entity) {
        // Bindings are cleared first because a statement is reused between entities. A null field
        // then leaves its slot unbound, which SQLite stores as NULL, instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: id 1, name 2, datum 3,
            // expire 4.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String datum = entity.getDatum();
        if (datum != null) {
            stmt.bindString(3, datum);
        }
 
        String expire = entity.getExpire();
        if (expire != null) {
            stmt.bindString(4, expire);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String datum = entity.getDatum();
        if (datum != null) {
            stmt.bindString(3, datum);
        }
 
        String expire = entity.getExpire();
        if (expire != null) {
            stmt.bindString(4, expire);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a row start at any column of a wider cursor; the id sits at offset plus
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsEntity readEntity(Cursor cursor, int offset) {
        NewsEntity entity = new NewsEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // datum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // expire
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsEntity entity, int offset) {
        // Fills an existing instance in place rather than creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpire(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewsEntity entity, long rowId) {
        // A null id at insert time leaves the choice to AUTOINCREMENT; the new row id, say 42, is
        // then stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewsEntity entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
