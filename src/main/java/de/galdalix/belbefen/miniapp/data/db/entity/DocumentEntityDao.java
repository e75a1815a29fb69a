/*
 * Converts DocumentEntity objects to and from rows of a three-column table (id, name, file) for
 * greenDAO. createTable and dropTable manage the table, the two bindValues methods write fields
 * into slots 1 to 3, and readKey and the two readEntity methods read cursor columns offset+0 to
 * offset+2. The property ordinals, the CREATE TABLE column order, the bind slots and the cursor
 * positions must stay aligned. After an insert, the generated row id is written back into the
 * entity.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DocumentEntity to the DOCUMENT_ENTITY table, keyed by the Long id stored in the "_id" column.
 */
public class DocumentEntityDao extends AbstractDao<DocumentEntity, Long> {

    /**
     * Must match the name written literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DOCUMENT_ENTITY";

    /**
     * Properties of entity DocumentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at cursor offset+0 and bound at slot 1; Id is the primary key on the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property File = new Property(2, String.class, "file", false, "FILE");
    }

    public DocumentEntityDao(DaoConfig config) {
        super(config);
    }

    public DocumentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this again on an existing table raises an SQL error
        // instead of being ignored.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FILE\" TEXT);"); // 2: file
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentEntity entity) {
        // Resets all slots so that a null name or file stays NULL instead of keeping the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite generates the id through
        // AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(3, file);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentEntity entity) {
        // Binds through the DatabaseStatement overload above, so both stay in step.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Keeps a NULL key column as a null key rather than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentEntity readEntity(Cursor cursor, int offset) {
        // Reads three consecutive columns from offset; with offset 5, for example, the name comes
        // from column 6 and the file from column 7.
        DocumentEntity entity = new DocumentEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // file
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentEntity entity, int offset) {
        // Reloads in place and writes null into any field whose column is NULL, so no old value is
        // kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DocumentEntity entity, long rowId) {
        // The AUTOINCREMENT "_id" column equals the SQLite row id, so the new entity receives the
        // key used for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DocumentEntity entity) {
        // A null entity gives null instead of throwing; hasKey below would throw on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DocumentEntity entity) {
        // An entity counts as stored only once its id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update entities of this type in place through the setters used above.
        return true;
    }
    
}
