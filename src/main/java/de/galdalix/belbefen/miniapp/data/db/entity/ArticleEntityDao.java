/*
 * Converts ArticleEntity objects to and from rows of a six-column SQLite table for greenDAO.
 * Properties fixes each field's ordinal and column name, and createTable and dropTable manage the
 * table. The two bindValues methods write an entity's fields into statement slots 1 to 6, while
 * readKey and the two readEntity methods read them back from cursor columns offset+0 to offset+5.
 * The property ordinal, the column order in CREATE TABLE, the bind slot (ordinal plus one) and the
 * cursor position must all agree, so adding or moving a column means changing all four together.
 * After an insert, updateKeyAfterInsert writes the generated row id back into the entity.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ArticleEntity to the ARTICLE_ENTITY table, keyed by the Long id stored in the "_id" column.
 */
public class ArticleEntityDao extends AbstractDao<ArticleEntity, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable; renaming only one
     * of them makes them refer to different tables.
     */
    public static final String TABLENAME = "ARTICLE_ENTITY";

    /**
     * Properties of entity ArticleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the cursor reads this field at offset plus the
         * ordinal, and bindValues binds it at the ordinal plus one. Id is the only property
         * flagged as primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Headline = new Property(1, String.class, "headline", false, "HEADLINE");
        public final static Property File_path = new Property(2, String.class, "file_path", false, "FILE_PATH");
        public final static Property Updated_date = new Property(3, String.class, "updated_date", false, "UPDATED_DATE");
        public final static Property Info_date = new Property(4, String.class, "info_date", false, "INFO_DATE");
        public final static Property Info_autor = new Property(5, String.class, "info_autor", false, "INFO_AUTOR");
    }

    public ArticleEntityDao(DaoConfig config) {
        super(config);
    }

    public ArticleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists;
        // DaoMaster.OpenHelper.onCreate passes false because the database has just been created.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HEADLINE\" TEXT," + // 1: headline
                "\"FILE_PATH\" TEXT," + // 2: file_path
                "\"UPDATED_DATE\" TEXT," + // 3: updated_date
                "\"INFO_DATE\" TEXT," + // 4: info_date
                "\"INFO_AUTOR\" TEXT);"); // 5: info_autor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleEntity entity) {
        // A null field below skips its bind, so clearing first is what makes that slot NULL;
        // without it a reused statement would keep the previous entity's value in the slot.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert the AUTOINCREMENT key column gets the next id
        // from SQLite; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(2, headline);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(3, file_path);
        }
 
        String updated_date = entity.getUpdated_date();
        if (updated_date != null) {
            stmt.bindString(4, updated_date);
        }
 
        String info_date = entity.getInfo_date();
        if (info_date != null) {
            stmt.bindString(5, info_date);
        }
 
        String info_autor = entity.getInfo_autor();
        if (info_autor != null) {
            stmt.bindString(6, info_autor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleEntity entity) {
        // Binds through the DatabaseStatement overload above, so both stay in step.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL key column into a null key rather than reading it as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleEntity readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset, so the same code works when this
        // entity's columns come after others in a row; for example, with offset 3 the headline is
        // read from column 4.
        ArticleEntity entity = new ArticleEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // headline
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updated_date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // info_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // info_autor
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleEntity entity, int offset) {
        // Overwrites every field of an existing object in place, including setting a field to null
        // where its column is NULL, so no value from before the reload survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeadline(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdated_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfo_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo_autor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ArticleEntity entity, long rowId) {
        // "_id" is an INTEGER PRIMARY KEY, so it equals the row id SQLite assigned; storing it
        // gives a newly inserted entity the key that later updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ArticleEntity entity) {
        // A null entity gives a null key instead of an exception; hasKey below has no such check
        // and would throw on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ArticleEntity entity) {
        // Tells a stored entity from a new one only by whether its id is set; an entity whose id
        // was never assigned reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh and update entities of this type in place, which the
        // setter-based readEntity above supports.
        return true;
    }
    
}
