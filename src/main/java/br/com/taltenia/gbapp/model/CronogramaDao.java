/*
 * Maps Cronograma entities to and from rows of the CRONOGRAMA table through greenDAO's AbstractDao
 * hooks. Five text columns are NOT NULL and are bound and read without null checks. Only the id
 * and the foto column are nullable, and those two are guarded. Property ordinals, the createTable
 * column order, the 1-based bind indices and the cursor offsets must stay aligned, or values land
 * in the wrong columns.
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
 * DAO for table "CRONOGRAMA".
*/
public class CronogramaDao extends AbstractDao<Cronograma, Long> {

    /**
     * Table name for raw queries; it must equal the quoted name in the SQL below.
     */
    public static final String TABLENAME = "CRONOGRAMA";

    /**
     * Properties of entity Cronograma.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every property apart from the Long id is a String.
         */
        public final static Property Descricao = new Property(1, String.class, "descricao", false, "DESCRICAO");
        public final static Property Nome = new Property(2, String.class, "nome", false, "NOME");
        public final static Property Horario = new Property(3, String.class, "horario", false, "HORARIO");
        public final static Property Duracao = new Property(4, String.class, "duracao", false, "DURACAO");
        public final static Property Dia_semana = new Property(5, String.class, "dia_semana", false, "DIA_SEMANA");
        /**
         * The only optional text column; the others are NOT NULL.
         */
        public final static Property Foto = new Property(6, String.class, "foto", false, "FOTO");
    }


    public CronogramaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a DaoSession.
     */
    public CronogramaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes table creation repeatable on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CRONOGRAMA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DESCRICAO\" TEXT NOT NULL ," + // 1: descricao
                "\"NOME\" TEXT NOT NULL ," + // 2: nome
                "\"HORARIO\" TEXT NOT NULL ," + // 3: horario
                "\"DURACAO\" TEXT NOT NULL ," + // 4: duracao
                "\"DIA_SEMANA\" TEXT NOT NULL ," + // 5: dia_semana
                "\"FOTO\" TEXT);"); // 6: foto
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRONOGRAMA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cronograma entity) {
        // Clears the bindings left from the previous use of this reused statement, so a skipped
        // bind means NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NOT NULL columns are bound unconditionally, so these getters must return non-null
        // strings.
        stmt.bindString(2, entity.getDescricao());
        stmt.bindString(3, entity.getNome());
        stmt.bindString(4, entity.getHorario());
        stmt.bindString(5, entity.getDuracao());
        stmt.bindString(6, entity.getDia_semana());
 
        // A null foto is left unbound and is therefore stored as NULL.
        String foto = entity.getFoto();
        if (foto != null) {
            stmt.bindString(7, foto);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cronograma entity) {
        // Same binding for the Android statement type; keep both overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDescricao());
        stmt.bindString(3, entity.getNome());
        stmt.bindString(4, entity.getHorario());
        stmt.bindString(5, entity.getDuracao());
        stmt.bindString(6, entity.getDia_semana());
 
        String foto = entity.getFoto();
        if (foto != null) {
            stmt.bindString(7, foto);
        }
    }

    /**
     * Reads only _id at the given offset, which is the first column of this entity within the
     * cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cronograma readEntity(Cursor cursor, int offset) {
        // Builds a new entity; only positions 0 and 6 are checked with isNull, matching the two
        // nullable columns.
        Cronograma entity = new Cronograma( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // descricao
            cursor.getString(offset + 2), // nome
            cursor.getString(offset + 3), // horario
            cursor.getString(offset + 4), // duracao
            cursor.getString(offset + 5), // dia_semana
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // foto
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cronograma entity, int offset) {
        // Refreshes an existing instance using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescricao(cursor.getString(offset + 1));
        entity.setNome(cursor.getString(offset + 2));
        entity.setHorario(cursor.getString(offset + 3));
        entity.setDuracao(cursor.getString(offset + 4));
        entity.setDia_semana(cursor.getString(offset + 5));
        entity.setFoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Cronograma entity, long rowId) {
        // Stores the row id that SQLite assigned on insert into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cronograma entity) {
        // A null entity and an unsaved entity both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Cronograma entity) {
        // Needs a non-null entity; it returns true once an id has been set or assigned on insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to modify entities, for example to set keys after insert.
        return true;
    }
    
}
