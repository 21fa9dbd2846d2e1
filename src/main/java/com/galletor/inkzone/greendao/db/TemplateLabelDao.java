package com.galletor.inkzone.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galletor.inkzone.data.TemplateLabel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO 用于持久化实体。
 * Template categories cached by LocalCache. The key is a local AUTOINCREMENT row id (localId);
 * ITEM_VALUE is UNIQUE, so insertOrReplace of a label with a known value replaces its row.
 */
public class TemplateLabelDao extends AbstractDao<TemplateLabel, Long>
{

    public static final String TABLENAME = "TEMPLATE_LABEL";


    public TemplateLabelDao(DaoConfig config)
    {
        super(config);
    }

    public TemplateLabelDao(DaoConfig config, DaoSession daoSession)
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
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order is the contract for the whole class: bind index = column + 1, cursor offset =
        // column, Properties ordinal = column.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_LABEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"ITEM_TEXT\" TEXT," + // 1: itemText
                "\"ITEM_VALUE\" TEXT UNIQUE );"); // 2: itemValue
    }

    /** 删除底层数据库表。 */
    public static void dropTable(Database db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"TEMPLATE_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt,
            TemplateLabel entity)
    {
        // The statement is reused, so old bindings are cleared first; a null value then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        // A null key leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (localId != null)
        {
            stmt.bindLong(1, localId);
        }

        String itemText = entity.getItemText();
        if (itemText != null)
        {
            stmt.bindString(2, itemText);
        }

        String itemValue = entity.getItemValue();
        if (itemValue != null)
        {
            stmt.bindString(3, itemValue);
        }
    }

    /**
     * This is the same binding for Android's SQLiteStatement. Its indexes must stay identical to
     * the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt,
            TemplateLabel entity)
    {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null)
        {
            stmt.bindLong(1, localId);
        }

        String itemText = entity.getItemText();
        if (itemText != null)
        {
            stmt.bindString(2, itemText);
        }

        String itemValue = entity.getItemValue();
        if (itemValue != null)
        {
            stmt.bindString(3, itemValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TemplateLabel readEntity(Cursor cursor, int offset)
    {
        // Arguments are passed positionally, in the column order of createTable.
        TemplateLabel entity = new TemplateLabel( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // localId
                cursor.isNull(offset + 1)
                        ? null
                        : cursor.getString(offset + 1), // itemText
                cursor.isNull(offset + 2)
                        ? null
                        : cursor.getString(offset + 2)); // itemValue
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateLabel entity, int offset)
    {
        entity.setLocalId(cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0));
        entity.setItemText(cursor.isNull(offset + 1)
                ? null
                : cursor.getString(offset + 1));
        entity.setItemValue(cursor.isNull(offset + 2)
                ? null
                : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TemplateLabel entity,
            long rowId)
    {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id is the key.
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateLabel entity)
    {
        if (entity != null)
        {
            return entity.getLocalId();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateLabel entity)
    {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }

    /** 实体属性，用于查询、排序等 */
    public static class Properties
    {
        public final static Property LocalId = new Property(0, Long.class,
                "localId", true, "_id");
        public final static Property ItemText = new Property(1, String.class,
                "itemText", false, "ITEM_TEXT");
        public final static Property ItemValue = new Property(2, String.class,
                "itemValue", false, "ITEM_VALUE");
    }

}
