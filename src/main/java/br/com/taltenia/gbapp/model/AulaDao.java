/*
 * Maps Aula entities to and from rows of the AULA SQLite table through the hooks that greenDAO's
 * AbstractDao calls during inserts, updates, loads and key lookups. Each Properties ordinal must
 * match the column order in createTable, the 1-based bind index (ordinal + 1) and the cursor
 * offset in readEntity. Changing one without the others shifts every later column. Only id,
 * professor and professorId are nullable and are bound only when set. The other columns are NOT
 * NULL and are bound without checks, and the date is stored as epoch milliseconds.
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
 * DAO for table "AULA".
*/
public class AulaDao extends AbstractDao<Aula, Long> {

    /**
     * Table name for raw queries; it must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AULA";

    /**
     * Properties of entity Aula.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column descriptors by ordinal; the primary key lives in the _id column, while the other
         * properties map to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Professor = new Property(1, String.class, "professor", false, "PROFESSOR");
        public final static Property ProfessorId = new Property(2, Long.class, "professorId", false, "PROFESSOR_ID");
        public final static Property Descricao = new Property(3, String.class, "descricao", false, "DESCRICAO");
        /**
         * Declared as a Date but kept in an INTEGER column as milliseconds since the epoch; see
         * bindValues.
         */
        public final static Property Data = new Property(4, java.util.Date.class, "data", false, "DATA");
        public final static Property Dia = new Property(5, String.class, "dia", false, "DIA");
        public final static Property Hora_inicial = new Property(6, String.class, "hora_inicial", false, "HORA_INICIAL");
        public final static Property Hora_final = new Property(7, String.class, "hora_final", false, "HORA_FINAL");
        public final static Property Hora_inicial_prevista = new Property(8, String.class, "hora_inicial_prevista", false, "HORA_INICIAL_PREVISTA");
        public final static Property Hora_final_prevista = new Property(9, String.class, "hora_final_prevista", false, "HORA_FINAL_PREVISTA");
        /**
         * Primitive int, so it can never be null; readEntity reads it back with getInt.
         */
        public final static Property Limite_checkin = new Property(10, int.class, "limite_checkin", false, "LIMITE_CHECKIN");
        public final static Property Vagas_disponiveis = new Property(11, String.class, "vagas_disponiveis", false, "VAGAS_DISPONIVEIS");
    }


    public AulaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO is created inside a DaoSession, which gives the base class access
     * to the session.
     */
    public AulaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AULA", so a
        // repeated call on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AULA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFESSOR\" TEXT," + // 1: professor
                "\"PROFESSOR_ID\" INTEGER," + // 2: professorId
                "\"DESCRICAO\" TEXT NOT NULL ," + // 3: descricao
                "\"DATA\" INTEGER NOT NULL ," + // 4: data
                "\"DIA\" TEXT NOT NULL ," + // 5: dia
                "\"HORA_INICIAL\" TEXT NOT NULL ," + // 6: hora_inicial
                "\"HORA_FINAL\" TEXT NOT NULL ," + // 7: hora_final
                "\"HORA_INICIAL_PREVISTA\" TEXT NOT NULL ," + // 8: hora_inicial_prevista
                "\"HORA_FINAL_PREVISTA\" TEXT NOT NULL ," + // 9: hora_final_prevista
                "\"LIMITE_CHECKIN\" INTEGER NOT NULL ," + // 10: limite_checkin
                "\"VAGAS_DISPONIVEIS\" TEXT NOT NULL );"); // 11: vagas_disponiveis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AULA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Aula entity) {
        // greenDAO reuses prepared statements, so values from the previous entity are cleared
        // first; any parameter left unbound afterwards is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT key assigns the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String professor = entity.getProfessor();
        if (professor != null) {
            stmt.bindString(2, professor);
        }
 
        Long professorId = entity.getProfessorId();
        if (professorId != null) {
            stmt.bindLong(3, professorId);
        }
        // From here on every column is NOT NULL and bound without checks, so these getters must
        // return values; a null from getData() would throw NullPointerException.
        stmt.bindString(4, entity.getDescricao());
        // Example: a date at the epoch is stored as 0, and readEntity rebuilds it with new
        // Date(0).
        stmt.bindLong(5, entity.getData().getTime());
        stmt.bindString(6, entity.getDia());
        stmt.bindString(7, entity.getHora_inicial());
        stmt.bindString(8, entity.getHora_final());
        stmt.bindString(9, entity.getHora_inicial_prevista());
        stmt.bindString(10, entity.getHora_final_prevista());
        // The int is widened to long because bindLong is the integer binder on these statements.
        stmt.bindLong(11, entity.getLimite_checkin());
        stmt.bindString(12, entity.getVagas_disponiveis());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Aula entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android statement; keep
        // both identical, because the base class picks which one runs.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String professor = entity.getProfessor();
        if (professor != null) {
            stmt.bindString(2, professor);
        }
 
        Long professorId = entity.getProfessorId();
        if (professorId != null) {
            stmt.bindLong(3, professorId);
        }
        stmt.bindString(4, entity.getDescricao());
        stmt.bindLong(5, entity.getData().getTime());
        stmt.bindString(6, entity.getDia());
        stmt.bindString(7, entity.getHora_inicial());
        stmt.bindString(8, entity.getHora_final());
        stmt.bindString(9, entity.getHora_inicial_prevista());
        stmt.bindString(10, entity.getHora_final_prevista());
        stmt.bindLong(11, entity.getLimite_checkin());
        stmt.bindString(12, entity.getVagas_disponiveis());
    }

    /**
     * Reads only the primary key. The offset is the first column of this entity in the cursor row,
     * and it is non-zero when the entity's columns follow others in a joined query.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Aula readEntity(Cursor cursor, int offset) {
        // Creates a new entity; nullable columns are checked with isNull first, while NOT NULL
        // columns are read directly and the date is rebuilt from its milliseconds.
        Aula entity = new Aula( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // professor
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // professorId
            cursor.getString(offset + 3), // descricao
            new java.util.Date(cursor.getLong(offset + 4)), // data
            cursor.getString(offset + 5), // dia
            cursor.getString(offset + 6), // hora_inicial
            cursor.getString(offset + 7), // hora_final
            cursor.getString(offset + 8), // hora_inicial_prevista
            cursor.getString(offset + 9), // hora_final_prevista
            cursor.getInt(offset + 10), // limite_checkin
            cursor.getString(offset + 11) // vagas_disponiveis
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Aula entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfessor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProfessorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDescricao(cursor.getString(offset + 3));
        entity.setData(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDia(cursor.getString(offset + 5));
        entity.setHora_inicial(cursor.getString(offset + 6));
        entity.setHora_final(cursor.getString(offset + 7));
        entity.setHora_inicial_prevista(cursor.getString(offset + 8));
        entity.setHora_final_prevista(cursor.getString(offset + 9));
        entity.setLimite_checkin(cursor.getInt(offset + 10));
        entity.setVagas_disponiveis(cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Aula entity, long rowId) {
        // Copies the SQLite row id into the entity after insert, so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Aula entity) {
        // Returns null for a null entity as well as for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Aula entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities as mutable, so the base class may write the generated key and refreshed
        // values into them.
        return true;
    }
    
}
