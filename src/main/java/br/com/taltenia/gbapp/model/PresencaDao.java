/*
 * Maps Presenca objects to and from the PRESENCA table under greenDAO's AbstractDao, with column
 * positions fixed so that Properties ordinal n is cursor offset n and statement index n + 1. The
 * id is a nullable Long: it is left unbound on insert when null so SQLite assigns it, and
 * updateKeyAfterInsert then copies it back into the entity. DATA holds a java.util.Date as
 * milliseconds since the epoch, converted by getTime on write and by new Date on read.
 */
package br.com.taltenia.gbapp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRESENCA".
*/
public class PresencaDao extends AbstractDao<Presenca, Long> {

    public static final String TABLENAME = "PRESENCA";

    /**
     * Properties of entity Presenca.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codigo_aula = new Property(1, int.class, "codigo_aula", false, "CODIGO_AULA");
        public final static Property Data = new Property(2, java.util.Date.class, "data", false, "DATA");
    }


    public PresencaDao(DaoConfig config) {
        super(config);
    }
    
    public PresencaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the other columns, _id has no NOT NULL, matching the nullable Long key.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESENCA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODIGO_AULA\" INTEGER NOT NULL ," + // 1: codigo_aula
                "\"DATA\" INTEGER NOT NULL );"); // 2: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESENCA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Presenca entity) {
        stmt.clearBindings();
 
        // When id is null, index 1 stays cleared, which binds SQL NULL and lets INTEGER PRIMARY
        // KEY AUTOINCREMENT choose the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCodigo_aula());
        // getData() must not be null; a Date 1000 ms past the epoch is stored as 1000.
        stmt.bindLong(3, entity.getData().getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Presenca entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCodigo_aula());
        stmt.bindLong(3, entity.getData().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a row whose _id is NULL, instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Presenca readEntity(Cursor cursor, int offset) {
        Presenca entity = new Presenca( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // codigo_aula
            new java.util.Date(cursor.getLong(offset + 2)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Presenca entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo_aula(cursor.getInt(offset + 1));
        entity.setData(new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Presenca entity, long rowId) {
        // Fills in the key SQLite generated, which turns hasKey from false to true for this
        // entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Presenca entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Presenca entity) {
        // True once the entity has an id, whether the caller set it or an insert wrote it back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
