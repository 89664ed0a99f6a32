/*
 * Maps TimelineItem objects to and from the TIMELINE_ITEM table for greenDAO's AbstractDao, which
 * calls bindValues to write, readKey and readEntity to load, and updateKeyAfterInsert after an
 * insert. Columns keep one fixed order, so Properties ordinal n is cursor offset n and statement
 * index n + 1. Two columns accept NULL, the nullable Long id and LOCAL. Both are skipped when
 * binding and checked with isNull when reading, while titulo, descricao and data must be non-null
 * on the entity.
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
 * DAO for table "TIMELINE_ITEM".
*/
public class TimelineItemDao extends AbstractDao<TimelineItem, Long> {

    public static final String TABLENAME = "TIMELINE_ITEM";

    /**
     * Properties of entity TimelineItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in SQLite's _id column as a nullable Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Titulo = new Property(1, String.class, "titulo", false, "TITULO");
        public final static Property Local = new Property(2, String.class, "local", false, "LOCAL");
        public final static Property Descricao = new Property(3, String.class, "descricao", false, "DESCRICAO");
        public final static Property Data = new Property(4, java.util.Date.class, "data", false, "DATA");
        public final static Property Imagem = new Property(5, int.class, "imagem", false, "IMAGEM");
    }


    public TimelineItemDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCAL is the one data column without NOT NULL, matching TimelineItem's optional local
        // text.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITULO\" TEXT NOT NULL ," + // 1: titulo
                "\"LOCAL\" TEXT," + // 2: local
                "\"DESCRICAO\" TEXT NOT NULL ," + // 3: descricao
                "\"DATA\" INTEGER NOT NULL ," + // 4: data
                "\"IMAGEM\" INTEGER NOT NULL );"); // 5: imagem
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineItem entity) {
        stmt.clearBindings();
 
        // A null id leaves index 1 cleared, so SQLite binds NULL and AUTOINCREMENT picks the next
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitulo());
 
        // A null local stays unbound and is stored as NULL rather than as an empty string.
        String local = entity.getLocal();
        if (local != null) {
            stmt.bindString(3, local);
        }
        stmt.bindString(4, entity.getDescricao());
        // Stores the date as milliseconds since the epoch; data must be non-null or getTime
        // throws.
        stmt.bindLong(5, entity.getData().getTime());
        // imagem is stored as the int the entity holds, without conversion.
        stmt.bindLong(6, entity.getImagem());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineItem entity) {
        // Same binding as the DatabaseStatement variant; both must change together when a column
        // changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitulo());
 
        String local = entity.getLocal();
        if (local != null) {
            stmt.bindString(3, local);
        }
        stmt.bindString(4, entity.getDescricao());
        stmt.bindLong(5, entity.getData().getTime());
        stmt.bindLong(6, entity.getImagem());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + k addresses column k of this table within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimelineItem readEntity(Cursor cursor, int offset) {
        TimelineItem entity = new TimelineItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // titulo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local
            cursor.getString(offset + 3), // descricao
            new java.util.Date(cursor.getLong(offset + 4)), // data
            cursor.getInt(offset + 5) // imagem
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimelineItem entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitulo(cursor.getString(offset + 1));
        entity.setLocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescricao(cursor.getString(offset + 3));
        entity.setData(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setImagem(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimelineItem entity, long rowId) {
        // Writes the generated row id into the entity, so hasKey reports true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimelineItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TimelineItem entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
