/*
 * Maps TempParamsBean objects to rows of the SQLite table T_Custom_Temp_Params through greenDAO's
 * AbstractDao, keyed by a Long id. Properties fixes each column's ordinal, createTable declares
 * the columns in that same order, bindValues writes entity fields into 1-based statement slots,
 * and both readEntity methods read 0-based cursor columns starting at a given offset. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity, so later key lookups
 * through getKey and hasKey find that row.
 */
package com.serenegiant.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.serenegiant.greendao.model.TempParamsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TempParamsBeanDao extends AbstractDao<TempParamsBean, Long> {

    /**
     * Quoted wherever it appears in SQL, so both createTable and dropTable must keep using this
     * constant for the name to match.
     */
    public static final String TABLENAME = "T_Custom_Temp_Params";

    /**
     * Properties of entity TempParamsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column offset+0 and bind slot 1; the true flag marks it as
         * the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Float properties map to REAL NOT NULL columns, so a row always holds a number here, 0
         * when the bean's field was never set.
         */
        public final static Property FixValue = new Property(2, float.class, "fixValue", false, "FIX_VALUE");
        public final static Property ReflectionValue = new Property(3, float.class, "reflectionValue", false, "REFLECTION_VALUE");
        public final static Property AmbtempValue = new Property(4, float.class, "ambtempValue", false, "AMBTEMP_VALUE");
        public final static Property HumidityValue = new Property(5, float.class, "humidityValue", false, "HUMIDITY_VALUE");
        /**
         * The only int property; it maps to an INTEGER NOT NULL column and is read back with
         * getInt.
         */
        public final static Property DistanceValue = new Property(6, int.class, "distanceValue", false, "DISTANCE_VALUE");
        public final static Property EmissivityValue = new Property(7, float.class, "emissivityValue", false, "EMISSIVITY_VALUE");
        public final static Property EmissivityName = new Property(8, String.class, "emissivityName", false, "EMISSIVITY_NAME");
        /**
         * Property names keep the capital S of the bean's fields Str1 to Str5, while the columns
         * are STR1 to STR5.
         */
        public final static Property Str1 = new Property(9, String.class, "Str1", false, "STR1");
        public final static Property Str2 = new Property(10, String.class, "Str2", false, "STR2");
        public final static Property Str3 = new Property(11, String.class, "Str3", false, "STR3");
        public final static Property Str4 = new Property(12, String.class, "Str4", false, "STR4");
        public final static Property Str5 = new Property(13, String.class, "Str5", false, "STR5");
    }

    public TempParamsBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also links this DAO to the DaoSession, which the base class keeps for session-level work.
     */
    public TempParamsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true builds "CREATE TABLE IF NOT EXISTS
        // \"T_Custom_Temp_Params\" (...", which does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals and the bind and read indices below;
        // AUTOINCREMENT makes SQLite hand out new ids without reusing those of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FIX_VALUE\" REAL NOT NULL ," + // 2: fixValue
                "\"REFLECTION_VALUE\" REAL NOT NULL ," + // 3: reflectionValue
                "\"AMBTEMP_VALUE\" REAL NOT NULL ," + // 4: ambtempValue
                "\"HUMIDITY_VALUE\" REAL NOT NULL ," + // 5: humidityValue
                "\"DISTANCE_VALUE\" INTEGER NOT NULL ," + // 6: distanceValue
                "\"EMISSIVITY_VALUE\" REAL NOT NULL ," + // 7: emissivityValue
                "\"EMISSIVITY_NAME\" TEXT," + // 8: emissivityName
                "\"STR1\" TEXT," + // 9: Str1
                "\"STR2\" TEXT," + // 10: Str2
                "\"STR3\" TEXT," + // 11: Str3
                "\"STR4\" TEXT," + // 12: Str4
                "\"STR5\" TEXT);"); // 13: Str5
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "T_Custom_Temp_Params", which fails if the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TempParamsBean entity) {
        // Clearing first keeps a reused statement from carrying values of the previous entity, so
        // each null field skipped below binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so it binds as NULL and SQLite assigns a new id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Primitive fields can't be null, so they are always bound; floats widen to double and the
        // int distance widens to long.
        stmt.bindDouble(3, entity.getFixValue());
        stmt.bindDouble(4, entity.getReflectionValue());
        stmt.bindDouble(5, entity.getAmbtempValue());
        stmt.bindDouble(6, entity.getHumidityValue());
        stmt.bindLong(7, entity.getDistanceValue());
        stmt.bindDouble(8, entity.getEmissivityValue());

        String emissivityName = entity.getEmissivityName();
        if (emissivityName != null) {
            stmt.bindString(9, emissivityName);
        }

        String Str1 = entity.getStr1();
        if (Str1 != null) {
            stmt.bindString(10, Str1);
        }

        String Str2 = entity.getStr2();
        if (Str2 != null) {
            stmt.bindString(11, Str2);
        }

        String Str3 = entity.getStr3();
        if (Str3 != null) {
            stmt.bindString(12, Str3);
        }

        String Str4 = entity.getStr4();
        if (Str4 != null) {
            stmt.bindString(13, Str4);
        }

        String Str5 = entity.getStr5();
        if (Str5 != null) {
            // Each bind slot is the column ordinal plus one, so Str5, ordinal 13, goes to slot 14,
            // the last of the fourteen columns.
            stmt.bindString(14, Str5);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for a raw Android SQLiteStatement; a column
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TempParamsBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindDouble(3, entity.getFixValue());
        stmt.bindDouble(4, entity.getReflectionValue());
        stmt.bindDouble(5, entity.getAmbtempValue());
        stmt.bindDouble(6, entity.getHumidityValue());
        stmt.bindLong(7, entity.getDistanceValue());
        stmt.bindDouble(8, entity.getEmissivityValue());

        String emissivityName = entity.getEmissivityName();
        if (emissivityName != null) {
            stmt.bindString(9, emissivityName);
        }

        String Str1 = entity.getStr1();
        if (Str1 != null) {
            stmt.bindString(10, Str1);
        }

        String Str2 = entity.getStr2();
        if (Str2 != null) {
            stmt.bindString(11, Str2);
        }

        String Str3 = entity.getStr3();
        if (Str3 != null) {
            stmt.bindString(12, Str3);
        }

        String Str4 = entity.getStr4();
        if (Str4 != null) {
            stmt.bindString(13, Str4);
        }

        String Str5 = entity.getStr5();
        if (Str5 != null) {
            stmt.bindString(14, Str5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity be read from a wider cursor, as in joined queries, where its
        // columns start after other tables' columns; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TempParamsBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals; numeric columns are read without an
        // isNull check because the table declares them NOT NULL.
        TempParamsBean entity = new TempParamsBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getFloat(offset + 2), // fixValue
                cursor.getFloat(offset + 3), // reflectionValue
                cursor.getFloat(offset + 4), // ambtempValue
                cursor.getFloat(offset + 5), // humidityValue
                cursor.getInt(offset + 6), // distanceValue
                cursor.getFloat(offset + 7), // emissivityValue
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // emissivityName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Str1
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Str2
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Str3
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Str4
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // Str5
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TempParamsBean entity, int offset) {
        // Fills an existing instance in place instead of creating a new one, using the same column
        // order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFixValue(cursor.getFloat(offset + 2));
        entity.setReflectionValue(cursor.getFloat(offset + 3));
        entity.setAmbtempValue(cursor.getFloat(offset + 4));
        entity.setHumidityValue(cursor.getFloat(offset + 5));
        entity.setDistanceValue(cursor.getInt(offset + 6));
        entity.setEmissivityValue(cursor.getFloat(offset + 7));
        entity.setEmissivityName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStr1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStr2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStr3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStr4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStr5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(TempParamsBean entity, long rowId) {
        // Writes the SQLite row id into the entity, so a new bean with id null inserted as row 7
        // then holds id 7 for later update or delete calls.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TempParamsBean entity) {
        // A null entity gives a null key here instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempParamsBean entity) {
        // True once an id is set, for example after insert; a bean built with the no-argument
        // constructor has none.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity instead of
        // treating them as insert-only.
        return true;
    }

}
