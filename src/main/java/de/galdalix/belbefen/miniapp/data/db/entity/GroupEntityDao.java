/*
 * Converts GroupEntity objects to and from rows of a nine-column table whose key is a
 * caller-supplied String rather than a generated number. createTable and dropTable manage the
 * table, the two bindValues methods fill slots 1 to 9, and readKey and the two readEntity methods
 * read cursor columns offset+0 to offset+8. Every column is TEXT, so every field is bound and read
 * as a String. Because the key is not generated, an insert keeps the entity's own id and does not
 * use the SQLite row id.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps GroupEntity to the GROUP_ENTITY table, keyed by its String id.
 */
public class GroupEntityDao extends AbstractDao<GroupEntity, String> {

    /**
     * Must match the name written literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the Long-keyed tables, the key column here is "ID", holding text and declared NOT
         * NULL, so each group's id must be set before it is stored.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Passwort = new Property(2, String.class, "passwort", false, "PASSWORT");
        public final static Property Zeit = new Property(3, String.class, "zeit", false, "ZEIT");
        public final static Property Jahrgang = new Property(4, String.class, "jahrgang", false, "JAHRGANG");
        public final static Property Gruppenleiter = new Property(5, String.class, "gruppenleiter", false, "GRUPPENLEITER");
        public final static Property Image_path = new Property(6, String.class, "image_path", false, "IMAGE_PATH");
        public final static Property File_path = new Property(7, String.class, "file_path", false, "FILE_PATH");
        public final static Property Ankuendigungen = new Property(8, String.class, "ankuendigungen", false, "ANKUENDIGUNGEN");
    }

    public GroupEntityDao(DaoConfig config) {
        super(config);
    }

    public GroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a second call on an existing table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here gives the positions readEntity reads, from ID at offset+0 to
        // ANKUENDIGUNGEN at offset+8.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PASSWORT\" TEXT," + // 2: passwort
                "\"ZEIT\" TEXT," + // 3: zeit
                "\"JAHRGANG\" TEXT," + // 4: jahrgang
                "\"GRUPPENLEITER\" TEXT," + // 5: gruppenleiter
                "\"IMAGE_PATH\" TEXT," + // 6: image_path
                "\"FILE_PATH\" TEXT," + // 7: file_path
                "\"ANKUENDIGUNGEN\" TEXT);"); // 8: ankuendigungen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // Clearing first makes every field skipped below NULL instead of keeping the previous
        // entity's value in a reused statement.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL; the NOT NULL constraint on ID then makes the insert fail,
        // whereas a Long-keyed table would generate an id in that case.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Slots run from 2 to 9 in the same order as the Properties ordinals 1 to 8, each slot one
        // more than its ordinal.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String passwort = entity.getPasswort();
        if (passwort != null) {
            stmt.bindString(3, passwort);
        }
 
        String zeit = entity.getZeit();
        if (zeit != null) {
            stmt.bindString(4, zeit);
        }
 
        String jahrgang = entity.getJahrgang();
        if (jahrgang != null) {
            stmt.bindString(5, jahrgang);
        }
 
        String gruppenleiter = entity.getGruppenleiter();
        if (gruppenleiter != null) {
            stmt.bindString(6, gruppenleiter);
        }
 
        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(7, image_path);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(8, file_path);
        }
 
        String ankuendigungen = entity.getAnkuendigungen();
        if (ankuendigungen != null) {
            stmt.bindString(9, ankuendigungen);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Binds through the DatabaseStatement overload above, so both stay in step.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns from offset; with offset 2, for example, ankuendigungen
        // comes from column 10.
        GroupEntity entity = new GroupEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // passwort
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zeit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jahrgang
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gruppenleiter
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image_path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // file_path
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ankuendigungen
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Reloads every field in place, and writes null where a column is NULL so no old value
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPasswort(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZeit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJahrgang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGruppenleiter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage_path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFile_path(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAnkuendigungen(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // The String id is the key; the SQLite row id is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupEntity entity) {
        // A group counts as having a key only when its String id is set; an empty string also
        // counts, since only null is checked.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update entities of this type in place through the setters used in
        // readEntity.
        return true;
    }
    
}
