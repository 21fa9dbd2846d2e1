/*
 * Maps TemplateBanner objects to rows of the TEMPLATE_BANNER SQLite table for greenDAO. It creates
 * and drops the table, binds an entity's eleven fields to statement parameters, and rebuilds
 * entities from cursor rows. Column order is the shared contract: column i of the CREATE statement
 * is bind index i+1, cursor offset+i and Properties ordinal i. So the SQL, both bindValues
 * overloads, both readEntity methods and Properties must change together. The records list travels
 * as text through the single TempBanner_Converter instance, booleans travel as 1 or 0, and
 * updateKeyAfterInsert writes a generated row id back into the entity.
 */
package com.galletor.inkzone.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.banner.TemplateRecordsBanner;
import com.galletor.inkzone.greendao.converter.TempBanner_Converter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO 用于持久化实体。
 *
 */
public class TemplateBannerDao extends AbstractDao<TemplateBanner, Long>
{

    /**
     * Matches the quoted table name written literally in createTable and dropTable; those SQL
     * strings do not use this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "TEMPLATE_BANNER";

    /**
     * Used in both directions, list to column text in bindValues and text back to list in
     * readEntity, so the two conversions must stay inverse of each other.
     */
    private final TempBanner_Converter recordsConverter = new TempBanner_Converter();

    /**
     * Constructor without a session; DaoSession itself uses the two-argument form below.
     */
    public TemplateBannerDao(DaoConfig config)
    {
        super(config);
    }

    public TemplateBannerDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * 创建底层数据库表。
     * 
     * @param db
     *            The database.
     * @param ifNotExists
     *            True if the table can only be created if it does not already exist.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "TEMPLATE_BANNER",
        // so running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite supplies it when an insert leaves it
        // NULL. RECORDS is the only other nullable column; every count and flag column is NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORDS\" TEXT," + // 1: records
                "\"TOTAL\" INTEGER NOT NULL ," + // 2: total
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"CURRENT\" INTEGER NOT NULL ," + // 4: current
                "\"OPTIMIZE_COUNT_SQL\" INTEGER NOT NULL ," + // 5: optimizeCountSql
                "\"SEARCH_COUNT\" INTEGER NOT NULL ," + // 6: searchCount
                "\"OPTIMIZE_JOIN_OF_COUNT_SQL\" INTEGER NOT NULL ," + // 7: optimizeJoinOfCountSql
                "\"COUNT_ID\" INTEGER NOT NULL ," + // 8: countId
                "\"MAX_LIMIT\" INTEGER NOT NULL ," + // 9: maxLimit
                "\"PAGES\" INTEGER NOT NULL );"); // 10: pages
    }

    /** 删除底层数据库表。 */
    public static void dropTable(Database db, boolean ifExists)
    {
        // ifExists true adds IF EXISTS, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"TEMPLATE_BANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt,
            TemplateBanner entity)
    {
        // Statements are reused across rows, and clearing first makes a null id or null records
        // list go in as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, that is NULL, which lets AUTOINCREMENT choose the
        // key; a set id is written as given.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }

        List<TemplateRecordsBanner> records = entity.getRecords();
        if (records != null)
        {
            // A null list becomes a NULL column, which readEntity turns back into null rather than
            // an empty list.
            stmt.bindString(2, recordsConverter.convertToDatabaseValue(records));
        }
        stmt.bindLong(3, entity.getTotal());
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getCurrent());
        // Booleans are stored as 1L or 0L and read back as true for any nonzero value, so true
        // goes to 1 and back to true.
        stmt.bindLong(6, entity.getOptimizeCountSql()
                ? 1L
                : 0L);
        stmt.bindLong(7, entity.getSearchCount()
                ? 1L
                : 0L);
        stmt.bindLong(8, entity.getOptimizeJoinOfCountSql()
                ? 1L
                : 0L);
        stmt.bindLong(9, entity.getCountId());
        stmt.bindLong(10, entity.getMaxLimit());
        stmt.bindLong(11, entity.getPages());
    }

    /**
     * Same bindings as the DatabaseStatement overload but for the raw Android statement type, so a
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt,
            TemplateBanner entity)
    {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }

        List<TemplateRecordsBanner> records = entity.getRecords();
        if (records != null)
        {
            stmt.bindString(2, recordsConverter.convertToDatabaseValue(records));
        }
        stmt.bindLong(3, entity.getTotal());
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getCurrent());
        stmt.bindLong(6, entity.getOptimizeCountSql()
                ? 1L
                : 0L);
        stmt.bindLong(7, entity.getSearchCount()
                ? 1L
                : 0L);
        stmt.bindLong(8, entity.getOptimizeJoinOfCountSql()
                ? 1L
                : 0L);
        stmt.bindLong(9, entity.getCountId());
        stmt.bindLong(10, entity.getMaxLimit());
        stmt.bindLong(11, entity.getPages());
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The offset is where this entity's columns start in the cursor row (0 for a plain select
        // of this table), and the key is the first of them.
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TemplateBanner readEntity(Cursor cursor, int offset)
    {
        // Builds a fresh entity through the constructor in column order. For example, a row with
        // OPTIMIZE_COUNT_SQL 0 and SEARCH_COUNT 1 yields optimizeCountSql false and searchCount
        // true. Only id and records can come back null; the NOT NULL columns are read directly.
        TemplateBanner entity = new TemplateBanner( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1)
                        ? null
                        : recordsConverter.convertToEntityProperty(
                                cursor.getString(offset + 1)), // records
                cursor.getInt(offset + 2), // total
                cursor.getInt(offset + 3), // size
                cursor.getInt(offset + 4), // current
                cursor.getShort(offset + 5) != 0, // optimizeCountSql
                cursor.getShort(offset + 6) != 0, // searchCount
                cursor.getShort(offset + 7) != 0, // optimizeJoinOfCountSql
                cursor.getInt(offset + 8), // countId
                cursor.getInt(offset + 9), // maxLimit
                cursor.getInt(offset + 10)); // pages
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateBanner entity, int offset)
    {
        // Overwrites every field of an existing instance from the row, the form greenDAO uses to
        // refresh an entity the caller or identity scope already holds.
        entity.setId(cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0));
        entity.setRecords(cursor.isNull(offset + 1)
                ? null
                : recordsConverter
                        .convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setTotal(cursor.getInt(offset + 2));
        entity.setSize(cursor.getInt(offset + 3));
        entity.setCurrent(cursor.getInt(offset + 4));
        entity.setOptimizeCountSql(cursor.getShort(offset + 5) != 0);
        entity.setSearchCount(cursor.getShort(offset + 6) != 0);
        entity.setOptimizeJoinOfCountSql(cursor.getShort(offset + 7) != 0);
        entity.setCountId(cursor.getInt(offset + 8));
        entity.setMaxLimit(cursor.getInt(offset + 9));
        entity.setPages(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(TemplateBanner entity,
            long rowId)
    {
        // Copies the SQLite row id into the entity. For example, inserting with a null id into a
        // table whose highest id so far was 6 gives rowId 7, and the entity's id becomes 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateBanner entity)
    {
        // A null entity yields a null key instead of an exception.
        if (entity != null)
        {
            return entity.getId();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateBanner entity)
    {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true lets greenDAO run update and refresh, and so the in-place readEntity, for
        // this entity type.
        return true;
    }

    /** 实体属性，用于查询、排序等 */
    public static class Properties
    {
        /**
         * Each ordinal must equal the column position readEntity uses. Records is typed
         * String.class because its column holds converter text, not the list itself.
         */
        public final static Property Id = new Property(0, Long.class, "id",
                true, "_id");
        public final static Property Records = new Property(1, String.class,
                "records", false, "RECORDS");
        public final static Property Total = new Property(2, int.class, "total",
                false, "TOTAL");
        public final static Property Size = new Property(3, int.class, "size",
                false, "SIZE");
        public final static Property Current = new Property(4, int.class,
                "current", false, "CURRENT");
        public final static Property OptimizeCountSql = new Property(5,
                boolean.class, "optimizeCountSql", false,
                "OPTIMIZE_COUNT_SQL");
        public final static Property SearchCount = new Property(6,
                boolean.class, "searchCount", false, "SEARCH_COUNT");
        public final static Property OptimizeJoinOfCountSql = new Property(7,
                boolean.class, "optimizeJoinOfCountSql", false,
                "OPTIMIZE_JOIN_OF_COUNT_SQL");
        public final static Property CountId = new Property(8, int.class,
                "countId", false, "COUNT_ID");
        public final static Property MaxLimit = new Property(9, int.class,
                "maxLimit", false, "MAX_LIMIT");
        public final static Property Pages = new Property(10, int.class,
                "pages", false, "PAGES");
    }

}
