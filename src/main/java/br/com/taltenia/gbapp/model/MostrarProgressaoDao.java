/*
 * Maps MostrarProgressao to the MOSTRAR_PROGRESSAO SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues copies the id and three strings into statement
 * parameters 1 to 4, and readEntity rebuilds entities from cursor columns starting at an offset.
 * Properties, the CREATE statement, the bind indexes and the cursor offsets share one column
 * order, so any change must be made in all of them. After an insert the generated row id is
 * written back into the entity.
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
 * DAO for table "MOSTRAR_PROGRESSAO".
*/
public class MostrarProgressaoDao extends AbstractDao<MostrarProgressao, Long> {

    public static final String TABLENAME = "MOSTRAR_PROGRESSAO";

    /**
     * Properties of entity MostrarProgressao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; it must equal the bind index minus
         * one and the cursor offset used for that field below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codigo = new Property(1, String.class, "codigo", false, "CODIGO");
        public final static Property Descricao = new Property(2, String.class, "descricao", false, "DESCRICAO");
        public final static Property Valor = new Property(3, String.class, "valor", false, "VALOR");
    }


    public MostrarProgressaoDao(DaoConfig config) {
        super(config);
    }
    
    public MostrarProgressaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema is harmless instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOSTRAR_PROGRESSAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODIGO\" TEXT," + // 1: codigo
                "\"DESCRICAO\" TEXT," + // 2: descricao
                "\"VALOR\" TEXT);"); // 3: valor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOSTRAR_PROGRESSAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MostrarProgressao entity) {
        // Clearing first matters because null fields are skipped, not bound; without it a reused
        // statement would carry the previous entity's value into that slot, while a cleared slot
        // is written as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT assigns the next row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String codigo = entity.getCodigo();
        if (codigo != null) {
            stmt.bindString(2, codigo);
        }
 
        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(3, descricao);
        }
 
        // VALOR is TEXT like the other string columns, so it is bound with bindString, and a null
        // value leaves its slot NULL.
        String valor = entity.getValor();
        if (valor != null) {
            stmt.bindString(4, valor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MostrarProgressao entity) {
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String codigo = entity.getCodigo();
        if (codigo != null) {
            stmt.bindString(2, codigo);
        }
 
        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(3, descricao);
        }
 
        String valor = entity.getValor();
        if (valor != null) {
            stmt.bindString(4, valor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MostrarProgressao readEntity(Cursor cursor, int offset) {
        // The id is checked with isNull because getLong would turn a NULL cell into 0, making an
        // unsaved row look keyed; the string columns follow the same pattern.
        MostrarProgressao entity = new MostrarProgressao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // codigo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descricao
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // valor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MostrarProgressao entity, int offset) {
        // Every field is overwritten, including with null, so nothing from the instance's earlier
        // state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescricao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MostrarProgressao entity, long rowId) {
        // Storing SQLite's generated row id lets later updates or deletes of this same object
        // reach its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MostrarProgressao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MostrarProgressao entity) {
        // Null id means not yet inserted; a null entity here throws NullPointerException, unlike
        // in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
