/*
 * Maps TemplateMineRecordsInfo objects to rows of one SQLite table for greenDAO. On write,
 * bindValues fills a cached statement column by column, turning the two lists into text with the
 * two converters and the two booleans into 1 or 0. On read, readKey and both readEntity methods
 * rebuild values from a cursor row using the same column positions. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, which makes hasKey true so that
 * later saves update the row instead of inserting another. The two converter instances are the
 * only state, and every read and write of this DAO uses them.
 */
package com.galletor.inkzone.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galletor.inkzone.greendao.converter.Templa_Image_Converter;
import com.galletor.inkzone.greendao.converter.Templa_Text_Converter;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO 用于持久化实体。
 * The user's own templates and collections (mine). The key is the entity's Long id; the two
 * lists are stored as JSON text through the converters, and localurl is written as
 * getLocalurl() reports it (worked out from the cover).
 */
public class TemplateMineRecordsInfoDao extends AbstractDao<TemplateMineRecordsInfo, Long>
{

    public static final String TABLENAME = "TEMPLATE_MINE_RECORDS_INFO";

    /**
     * Used in both directions: bindValues calls convertToDatabaseValue and readEntity calls
     * convertToEntityProperty. The text stored in column 4 must therefore be something this same
     * converter can read back.
     */
    private final Templa_Image_Converter templateImageInfoListConverter = new Templa_Image_Converter();
    /**
     * Plays the same two-way role for the text list stored in column 5.
     */
    private final Templa_Text_Converter templateTextInfoListConverter = new Templa_Text_Converter();

    public TemplateMineRecordsInfoDao(DaoConfig config)
    {
        super(config);
    }

    public TemplateMineRecordsInfoDao(DaoConfig config, DaoSession daoSession)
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
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has this table does nothing instead of failing. The only
        // constraint besides the NOT NULL flags is the primary key. An insertOrReplace with a null
        // id therefore always adds a row, while one with a set id replaces that row.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order is the contract for the whole class: bind index = column + 1, cursor offset =
        // column, Properties ordinal = column.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_MINE_RECORDS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY\" TEXT," + // 1: category
                "\"TEMPLATE_NAME\" TEXT," + // 2: templateName
                "\"COVER\" TEXT," + // 3: cover
                "\"TEMPLATE_IMAGE_INFO_LIST\" TEXT," + // 4: templateImageInfoList
                "\"TEMPLATE_TEXT_INFO_LIST\" TEXT," + // 5: templateTextInfoList
                "\"SOURCE_COLLECTION\" INTEGER NOT NULL ," + // 6: source_collection
                "\"LOCALURL\" INTEGER NOT NULL );"); // 7: localurl
    }

    /** 删除底层数据库表。 */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false the statement is a bare DROP TABLE on the quoted name, which SQLite
        // rejects if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"TEMPLATE_MINE_RECORDS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt,
            TemplateMineRecordsInfo entity)
    {
        // The statement is reused, so old bindings are cleared first; a null value then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // greenDAO calls this for the entity being inserted, replaced or updated. Each value goes
        // to bind index column + 1; for example cover, column 3, goes to index 4.
        Long id = entity.getId();
        // A null key leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }

        // A null string is simply not bound, which leaves the column NULL; readEntity maps NULL
        // back to null.
        String category = entity.getCategory();
        if (category != null)
        {
            stmt.bindString(2, category);
        }

        String templateName = entity.getTemplateName();
        if (templateName != null)
        {
            stmt.bindString(3, templateName);
        }

        String cover = entity.getCover();
        if (cover != null)
        {
            stmt.bindString(4, cover);
        }

        List<TemplateImageInfo> templateImageInfoList = entity.getTemplateImageInfoList();
        if (templateImageInfoList != null)
        {
            // The converter only ever receives a non-null list. A null list leaves the column NULL
            // and reads back as null without the converter being called.
            stmt.bindString(5, templateImageInfoListConverter.convertToDatabaseValue(templateImageInfoList));
        }

        List<TemplateTextInfo> templateTextInfoList = entity.getTemplateTextInfoList();
        if (templateTextInfoList != null)
        {
            stmt.bindString(6, templateTextInfoListConverter.convertToDatabaseValue(templateTextInfoList));
        }

        // Both boolean columns are NOT NULL and always bound, true as 1 and false as 0, so they
        // need no null check. For example, a collected template stores 1 in SOURCE_COLLECTION.
        stmt.bindLong(7, entity.getSource_collection()
                ? 1L
                : 0L);

        stmt.bindLong(8, entity.getLocalurl()
                ? 1L
                : 0L);
    }

    /**
     * This is the same binding for Android's SQLiteStatement. Its indexes must stay identical to
     * the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt,
            TemplateMineRecordsInfo entity)
    {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }

        String category = entity.getCategory();
        if (category != null)
        {
            stmt.bindString(2, category);
        }

        String templateName = entity.getTemplateName();
        if (templateName != null)
        {
            stmt.bindString(3, templateName);
        }

        String cover = entity.getCover();
        if (cover != null)
        {
            stmt.bindString(4, cover);
        }

        List<TemplateImageInfo> templateImageInfoList = entity.getTemplateImageInfoList();
        if (templateImageInfoList != null)
        {
            stmt.bindString(5, templateImageInfoListConverter.convertToDatabaseValue(templateImageInfoList));
        }

        List<TemplateTextInfo> templateTextInfoList = entity.getTemplateTextInfoList();
        if (templateTextInfoList != null)
        {
            stmt.bindString(6, templateTextInfoListConverter.convertToDatabaseValue(templateTextInfoList));
        }

        stmt.bindLong(7, entity.getSource_collection()
                ? 1L
                : 0L);

        stmt.bindLong(8, entity.getLocalurl()
                ? 1L
                : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0. greenDAO reads it to check its identity scope for an object that is already loaded
        // before it builds a new one.
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TemplateMineRecordsInfo readEntity(Cursor cursor, int offset)
    {
        // Arguments are passed positionally, in the column order of createTable.
        TemplateMineRecordsInfo entity = new TemplateMineRecordsInfo( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1)
                        ? null
                        : cursor.getString(offset + 1), // category
                cursor.isNull(offset + 2)
                        ? null
                        : cursor.getString(offset + 2), // templateName
                cursor.isNull(offset + 3)
                        ? null
                        : cursor.getString(offset + 3), // cover
                cursor.isNull(offset + 4)
                        ? null
                        : templateImageInfoListConverter.convertToEntityProperty(
                                cursor.getString(offset + 4)), // templateImageInfoList
                cursor.isNull(offset + 5)
                        ? null
                        : templateTextInfoListConverter.convertToEntityProperty(
                                cursor.getString(offset + 5)), // templateTextInfoList
                cursor.getShort(offset + 6) != 0, // source_collection
                cursor.getShort(offset + 7) != 0); // localurl
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateMineRecordsInfo entity, int offset)
    {
        // Fills an existing object in place, as greenDAO does on refresh. Every field is set, null
        // ones included, so no value from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1)
                ? null
                : cursor.getString(offset + 1));
        entity.setTemplateName(cursor.isNull(offset + 2)
                ? null
                : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3)
                ? null
                : cursor.getString(offset + 3));
        // On every refresh the entity's list is replaced by whatever the converter returns for the
        // stored text, or by null when the column is NULL.
        entity.setTemplateImageInfoList(cursor.isNull(offset + 4)
                ? null
                : templateImageInfoListConverter.convertToEntityProperty(
                        cursor.getString(offset + 4)));
        entity.setTemplateTextInfoList(cursor.isNull(offset + 5)
                ? null
                : templateTextInfoListConverter.convertToEntityProperty(
                        cursor.getString(offset + 5)));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false. The columns are NOT
        // NULL, so there is no NULL case to handle.
        entity.setSource_collection(cursor.getShort(offset + 6) != 0);
        entity.setLocalurl(cursor.getShort(offset + 7) != 0);
    }

    /**
     * Called after a successful insert with the new row id. For example, the first row of a fresh
     * table gets 1, and setId stores it so that a later update or delete finds that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateMineRecordsInfo entity,
            long rowId)
    {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id is the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateMineRecordsInfo entity)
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
    public boolean hasKey(TemplateMineRecordsInfo entity)
    {
        // A null id means the row has not been inserted yet, and greenDAO's save() uses this check
        // to choose insert over update. Unlike getKey, this method needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // In greenDAO's batch inserts, returning true means each inserted entity receives its new
        // row id through updateKeyAfterInsert.
        return true;
    }

    /** 实体属性，用于查询、排序等 */
    public static class Properties
    {
        /**
         * Each ordinal matches the column position in createTable. Query conditions are built from
         * these, for example Properties.Category.eq(value) filters on the CATEGORY column.
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        public final static Property Category = new Property(1, String.class,
                "category", false, "CATEGORY");
        public final static Property TemplateName = new Property(2, String.class,
                "templateName", false, "TEMPLATE_NAME");
        public final static Property Cover = new Property(3, String.class,
                "cover", false, "COVER");
        /**
         * Declared as String because the column holds the converter's text. A condition on this
         * property compares that text, not the list elements.
         */
        public final static Property TemplateImageInfoList = new Property(4, String.class,
                "templateImageInfoList", false, "TEMPLATE_IMAGE_INFO_LIST");
        public final static Property TemplateTextInfoList = new Property(5, String.class,
                "templateTextInfoList", false, "TEMPLATE_TEXT_INFO_LIST");
        /**
         * boolean.class matches the NOT NULL 0/1 column that bindValues writes.
         */
        public final static Property Source_collection = new Property(6, boolean.class,
                "source_collection", false, "SOURCE_COLLECTION");
        public final static Property Localurl = new Property(7, boolean.class,
                "localurl", false, "LOCALURL");
    }

}
