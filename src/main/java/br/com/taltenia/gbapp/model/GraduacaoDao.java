/*
 * Maps Graduacao objects to rows of the GRADUACAO table through greenDAO. Properties gives each
 * field an ordinal that fixes its column position, its bind index (ordinal plus one) and its
 * cursor offset, and createTable, bindValues and readEntity all follow that one order. Each row
 * points at an Aluno through PESSOA_ID, and the deep methods join ALUNO in one query so each
 * Graduacao comes back with its Aluno already set. loadDeep and queryDeep start from the cached
 * getSelectDeep text and read rows with loadCurrentDeep, which needs the session from the
 * two-argument constructor.
 */
package br.com.taltenia.gbapp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class GraduacaoDao extends AbstractDao<Graduacao, Long> {

    public static final String TABLENAME = "GRADUACAO";

    /**
     * Set only by the two-argument constructor; the deep queries use it to reach the Aluno DAO.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Graduacao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column's place in createTable and the offsets read in
         * readEntity; only Id is the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, Date.class, "data", false, "DATA");
        public final static Property Faixa = new Property(2, String.class, "faixa", false, "FAIXA");
        public final static Property Tipo = new Property(3, int.class, "tipo", false, "TIPO");
        public final static Property PessoaId = new Property(4, Long.class, "pessoaId", false, "PESSOA_ID");
        public final static Property HasChanged = new Property(5, boolean.class, "hasChanged", false, "HAS_CHANGED");
        public final static Property Tempo = new Property(6, int.class, "tempo", false, "TEMPO");
        public final static Property Fk_tpo_codigo = new Property(7, int.class, "fk_tpo_codigo", false, "FK_TPO_CODIGO");
    }

    private String selectDeep;

    public GraduacaoDao(DaoConfig config) {
        super(config);
    }
    
    public GraduacaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except "_id" is NOT NULL, so data and faixa must be set before insert; an
        // "_id" left NULL is filled by SQLite with a new increasing rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GRADUACAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" INTEGER NOT NULL ," + // 1: data
                "\"FAIXA\" TEXT NOT NULL ," + // 2: faixa
                "\"TIPO\" INTEGER NOT NULL ," + // 3: tipo
                "\"PESSOA_ID\" INTEGER NOT NULL ," + // 4: pessoaId
                "\"HAS_CHANGED\" INTEGER NOT NULL ," + // 5: hasChanged
                "\"TEMPO\" INTEGER NOT NULL ," + // 6: tempo
                "\"FK_TPO_CODIGO\" INTEGER NOT NULL );"); // 7: fk_tpo_codigo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRADUACAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Graduacao entity) {
        // Clearing first matters because statements are reused between entities; a null id then
        // leaves index 1 unbound, which binds NULL and lets SQLite assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getData() must be non-null because its milliseconds since the epoch are stored, and
        // hasChanged is stored as 1 or 0 to match the != 0 test in readEntity.
        stmt.bindLong(2, entity.getData().getTime());
        stmt.bindString(3, entity.getFaixa());
        stmt.bindLong(4, entity.getTipo());
        stmt.bindLong(5, entity.getPessoaId());
        stmt.bindLong(6, entity.getHasChanged() ? 1L: 0L);
        stmt.bindLong(7, entity.getTempo());
        stmt.bindLong(8, entity.getFk_tpo_codigo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Graduacao entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getData().getTime());
        stmt.bindString(3, entity.getFaixa());
        stmt.bindLong(4, entity.getTipo());
        stmt.bindLong(5, entity.getPessoaId());
        stmt.bindLong(6, entity.getHasChanged() ? 1L: 0L);
        stmt.bindLong(7, entity.getTempo());
        stmt.bindLong(8, entity.getFk_tpo_codigo());
    }

    @Override
    protected final void attachEntity(Graduacao entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to each entity the base class attaches, such as on load or
        // insert.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same reader work on a joined row where these columns start later; a NULL
        // id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Graduacao readEntity(Cursor cursor, int offset) {
        // Column order matches Properties; offset is 0 for a plain query, and the Graduacao
        // columns also come first in the deep join.
        Graduacao entity = new Graduacao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            new java.util.Date(cursor.getLong(offset + 1)), // data
            cursor.getString(offset + 2), // faixa
            cursor.getInt(offset + 3), // tipo
            cursor.getLong(offset + 4), // pessoaId
            cursor.getShort(offset + 5) != 0, // hasChanged
            cursor.getInt(offset + 6), // tempo
            cursor.getInt(offset + 7) // fk_tpo_codigo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Graduacao entity, int offset) {
        // Refreshes an existing object in place from the row, using the same column positions as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(new java.util.Date(cursor.getLong(offset + 1)));
        entity.setFaixa(cursor.getString(offset + 2));
        entity.setTipo(cursor.getInt(offset + 3));
        entity.setPessoaId(cursor.getLong(offset + 4));
        entity.setHasChanged(cursor.getShort(offset + 5) != 0);
        entity.setTempo(cursor.getInt(offset + 6));
        entity.setFk_tpo_codigo(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Graduacao entity, long rowId) {
        // The rowid SQLite returns becomes the entity's id, so after insert the object can be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Graduacao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Graduacao entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T holds the eight GRADUACAO columns and T0 the Aluno columns, in that order, which
            // loadCurrentDeep relies on for its offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAlunoDao().getAllColumns());
            builder.append(" FROM GRADUACAO T");
            // LEFT JOIN keeps graduations whose PESSOA_ID matches no Aluno, with their T0 columns
            // NULL; the trailing space added next lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN ALUNO T0 ON T.\"PESSOA_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Graduacao loadCurrentDeep(Cursor cursor, boolean lock) {
        Graduacao entity = loadCurrent(cursor, 0, lock);
        // Aluno columns start right after the Graduacao ones, at offset 8, since getAllColumns has
        // eight entries.
        int offset = getAllColumns().length;

        // When the joined Aluno key is NULL, greenDAO returns null instead of an Aluno, so no
        // Aluno is set on the entity.
        Aluno aluno = loadCurrentOther(daoSession.getAlunoDao(), cursor, offset);
         if(aluno != null) {
            entity.setAluno(aluno);
        }

        return entity;    
    }

    public Graduacao loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends WHERE T."_id"=? and binds the key as text; for key 5 the argument array is
        // {"5"}.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row for the key throws IllegalStateException with
            // the row count, and finally closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Graduacao objects. */
    public List<Graduacao> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Graduacao> list = new ArrayList<Graduacao>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch with room reserved for count
                // entries, which is why each row is loaded with lock false and unlocked in finally
                // even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Graduacao> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Graduacao> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join, so it should start with WHERE and qualify
        // columns with T or T0, since both tables have an "_id"; queryDeep("WHERE T.PESSOA_ID=?",
        // "3") returns the graduations of the Aluno with id 3.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
