/*
 * Maps OAuth2 to the OAUTH2 SQLite table for greenDAO. createTable and dropTable manage the
 * schema, bindValues copies six fields into statement parameters 1 to 6, and readEntity rebuilds
 * entities from cursor columns starting at an offset. The two primitive fields, expires_in and
 * codEmpresa, are NOT NULL in the schema, so they are always bound and read without null checks,
 * while the id and the three strings may be NULL. Properties, the CREATE statement, bind indexes
 * and cursor offsets share one column order and must change together.
 */
package br.com.taltenia.gbapp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OAUTH2".
*/
public class OAuth2Dao extends AbstractDao<OAuth2, Long> {

    public static final String TABLENAME = "OAUTH2";

    /**
     * Properties of entity OAuth2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; it must equal the bind index minus
         * one and the cursor offset for the same field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Access_token = new Property(1, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Token_type = new Property(2, String.class, "token_type", false, "TOKEN_TYPE");
        /**
         * Typed long.class, a primitive, unlike the nullable Long id; this matches the NOT NULL
         * EXPIRES_IN column and the unguarded read in readEntity.
         */
        public final static Property Expires_in = new Property(3, long.class, "expires_in", false, "EXPIRES_IN");
        public final static Property Refresh_token = new Property(4, String.class, "refresh_token", false, "REFRESH_TOKEN");
        public final static Property CodEmpresa = new Property(5, int.class, "codEmpresa", false, "COD_EMPRESA");
    }


    public OAuth2Dao(DaoConfig config) {
        super(config);
    }
    
    public OAuth2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does not
        // fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OAUTH2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCESS_TOKEN\" TEXT," + // 1: access_token
                "\"TOKEN_TYPE\" TEXT," + // 2: token_type
                "\"EXPIRES_IN\" INTEGER NOT NULL ," + // 3: expires_in
                "\"REFRESH_TOKEN\" TEXT," + // 4: refresh_token
                "\"COD_EMPRESA\" INTEGER NOT NULL );"); // 5: codEmpresa
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OAUTH2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OAuth2 entity) {
        // Clearing first matters because nullable fields are skipped when null; without it a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(2, access_token);
        }
 
        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(3, token_type);
        }
        // Bound unconditionally because a primitive cannot be null; an entity never given a value
        // stores 0 in the NOT NULL EXPIRES_IN column.
        stmt.bindLong(4, entity.getExpires_in());
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(5, refresh_token);
        }
        // Likewise always bound: codEmpresa is 0 if never set, which satisfies the NOT NULL
        // COD_EMPRESA column.
        stmt.bindLong(6, entity.getCodEmpresa());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OAuth2 entity) {
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(2, access_token);
        }
 
        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(3, token_type);
        }
        stmt.bindLong(4, entity.getExpires_in());
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(5, refresh_token);
        }
        stmt.bindLong(6, entity.getCodEmpresa());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OAuth2 readEntity(Cursor cursor, int offset) {
        // Nullable columns are guarded with isNull, but columns 3 and 5 are read directly because
        // their schema forbids NULL; offset shifts all six, so with offset 2 the access token
        // comes from cursor column 3 and codEmpresa from column 7.
        OAuth2 entity = new OAuth2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // access_token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token_type
            cursor.getLong(offset + 3), // expires_in
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refresh_token
            cursor.getInt(offset + 5) // codEmpresa
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OAuth2 entity, int offset) {
        // Every field is overwritten, so the instance ends up holding only this row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccess_token(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpires_in(cursor.getLong(offset + 3));
        entity.setRefresh_token(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCodEmpresa(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OAuth2 entity, long rowId) {
        // Storing SQLite's generated row id makes later updates or deletes of this object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OAuth2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OAuth2 entity) {
        // Null id means not yet inserted; a null entity throws NullPointerException here, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
