/*
 * Maps MensagemItem to the MENSAGEM_ITEM SQLite table for greenDAO. createTable and dropTable
 * manage the schema, bindValues copies an entity's fields into statement parameters 1 to 4, and
 * readEntity rebuilds entities from cursor columns starting at an offset. Properties, the CREATE
 * statement, the bind indexes and the cursor offsets all share one column order, so a change to
 * one must be made in all four. After an insert, updateKeyAfterInsert writes the generated row id
 * back into the entity.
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
 * DAO for table "MENSAGEM_ITEM".
*/
public class MensagemItemDao extends AbstractDao<MensagemItem, Long> {

    public static final String TABLENAME = "MENSAGEM_ITEM";

    /**
     * Properties of entity MensagemItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; it must equal the bind index minus
         * one and the cursor offset used for the same field below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Titulo = new Property(1, String.class, "titulo", false, "TITULO");
        public final static Property Mensagem = new Property(2, String.class, "mensagem", false, "MENSAGEM");
        public final static Property Data = new Property(3, java.util.Date.class, "data", false, "DATA");
    }


    public MensagemItemDao(DaoConfig config) {
        super(config);
    }
    
    public MensagemItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENSAGEM_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITULO\" TEXT," + // 1: titulo
                "\"MENSAGEM\" TEXT," + // 2: mensagem
                "\"DATA\" INTEGER);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENSAGEM_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MensagemItem entity) {
        // Clearing comes first because null fields are skipped rather than bound; without it a
        // reused statement would keep the previous entity's value in that slot, while a cleared
        // slot is written as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite's AUTOINCREMENT picks the next row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String titulo = entity.getTitulo();
        if (titulo != null) {
            stmt.bindString(2, titulo);
        }
 
        String mensagem = entity.getMensagem();
        if (mensagem != null) {
            stmt.bindString(3, mensagem);
        }
 
        java.util.Date data = entity.getData();
        if (data != null) {
            // Dates go into the INTEGER column as epoch milliseconds; a Date one second after the
            // epoch is stored as 1000.
            stmt.bindLong(4, data.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MensagemItem entity) {
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String titulo = entity.getTitulo();
        if (titulo != null) {
            stmt.bindString(2, titulo);
        }
 
        String mensagem = entity.getMensagem();
        if (mensagem != null) {
            stmt.bindString(3, mensagem);
        }
 
        java.util.Date data = entity.getData();
        if (data != null) {
            stmt.bindLong(4, data.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MensagemItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong returns 0 for a NULL cell,
        // which would turn a missing id into 0 and a missing date into the epoch.
        MensagemItem entity = new MensagemItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // titulo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mensagem
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MensagemItem entity, int offset) {
        // Every field is overwritten, including with null, so no value from the instance's earlier
        // state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitulo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMensagem(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MensagemItem entity, long rowId) {
        // rowId is the id SQLite generated for the new row; storing it lets later updates or
        // deletes of the same object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MensagemItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MensagemItem entity) {
        // A null id means the entity has not been inserted; unlike getKey, a null entity here
        // throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
