/*
 * Maps TemplateRecordsInfo objects to rows of one SQLite table for greenDAO, keeping two
 * identifiers apart: the key localId lives in _id, and the id field is plain text in ID.
 * bindValues writes an entity into a cached statement, converting the image and text lists to text
 * through the two converters and the localurl flag to 1 or 0. readKey and both readEntity methods
 * read the same positions back from a cursor. After an insert, updateKeyAfterInsert gives the
 * entity its new localId, from which point hasKey reports it as stored. The two converter
 * instances are the only shared state.
 */
package com.galletor.inkzone.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galletor.inkzone.greendao.converter.Templa_Image_Converter;
import com.galletor.inkzone.greendao.converter.Templa_Text_Converter;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO 用于持久化实体。
 * Server templates cached by LocalCache. The key is a local AUTOINCREMENT row id (localId),
 * because LocalCache inserts copies without the server's id; that id is a plain column.
 */
public class TemplateRecordsInfoDao extends AbstractDao<TemplateRecordsInfo, Long>
{

    public static final String TABLENAME = "TEMPLATE_RECORDS_INFO";

    /**
     * Both bindValues and readEntity use this instance, so column 5 must hold text that this
     * converter can turn back into a list.
     */
    private final Templa_Image_Converter templateImageInfoListConverter = new Templa_Image_Converter();
    /**
     * Plays the same two-way role for the text list stored in column 6.
     */
    private final Templa_Text_Converter templateTextInfoListConverter = new Templa_Text_Converter();

    public TemplateRecordsInfoDao(DaoConfig config)
    {
        super(config);
    }

    public TemplateRecordsInfoDao(DaoConfig config, DaoSession daoSession)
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
        // ID carries no UNIQUE constraint, unlike _id, so several rows may hold the same id. An
        // insertOrReplace with a null localId therefore always adds a new row rather than
        // replacing the row that has that id. With ifNotExists true, creating the table again is a
        // no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order is the contract for the whole class: bind index = column + 1, cursor offset =
        // column, Properties ordinal = column.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_RECORDS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"ID\" TEXT," + // 1: id
                "\"CATEGORY\" TEXT," + // 2: category
                "\"TEMPLATE_NAME\" TEXT," + // 3: templateName
                "\"COVER\" TEXT," + // 4: cover
                "\"TEMPLATE_IMAGE_INFO_LIST\" TEXT," + // 5: templateImageInfoList
                "\"TEMPLATE_TEXT_INFO_LIST\" TEXT," + // 6: templateTextInfoList
                "\"LOCALURL\" INTEGER NOT NULL );"); // 7: localurl
    }

    /** 删除底层数据库表。 */
    public static void dropTable(Database db, boolean ifExists)
    {
        // ifExists true adds IF EXISTS, so dropping a table that is already gone does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"TEMPLATE_RECORDS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt,
            TemplateRecordsInfo entity)
    {
        // The statement is reused, so old bindings are cleared first; a null value then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Every field sits one column later than in the mine table because localId takes column 0.
        // So id binds at 2, cover at 5, the two lists at 6 and 7, and localurl at 8.
        Long localId = entity.getLocalId();
        // A null key leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (localId != null)
        {
            stmt.bindLong(1, localId);
        }

        // The id field is bound as text into ID and has no part in the key. A null id just leaves
        // ID NULL, and the row is still inserted under a new localId.
        String id = entity.getId();
        if (id != null)
        {
            stmt.bindString(2, id);
        }

        String category = entity.getCategory();
        if (category != null)
        {
            stmt.bindString(3, category);
        }

        String templateName = entity.getTemplateName();
        if (templateName != null)
        {
            stmt.bindString(4, templateName);
        }

        String cover = entity.getCover();
        if (cover != null)
        {
            stmt.bindString(5, cover);
        }

        List<TemplateImageInfo> templateImageInfoList = entity.getTemplateImageInfoList();
        if (templateImageInfoList != null)
        {
            // The converter only sees a non-null list. A null list leaves the column NULL and
            // reads back as null without a conversion.
            stmt.bindString(6, templateImageInfoListConverter.convertToDatabaseValue(templateImageInfoList));
        }

        List<TemplateTextInfo> templateTextInfoList = entity.getTemplateTextInfoList();
        if (templateTextInfoList != null)
        {
            stmt.bindString(7, templateTextInfoListConverter.convertToDatabaseValue(templateTextInfoList));
        }

        // LOCALURL is NOT NULL and always bound, true as 1 and false as 0, so there is no null
        // branch here.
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
            TemplateRecordsInfo entity)
    {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null)
        {
            stmt.bindLong(1, localId);
        }

        String id = entity.getId();
        if (id != null)
        {
            stmt.bindString(2, id);
        }

        String category = entity.getCategory();
        if (category != null)
        {
            stmt.bindString(3, category);
        }

        String templateName = entity.getTemplateName();
        if (templateName != null)
        {
            stmt.bindString(4, templateName);
        }

        String cover = entity.getCover();
        if (cover != null)
        {
            stmt.bindString(5, cover);
        }

        List<TemplateImageInfo> templateImageInfoList = entity.getTemplateImageInfoList();
        if (templateImageInfoList != null)
        {
            stmt.bindString(6, templateImageInfoListConverter.convertToDatabaseValue(templateImageInfoList));
        }

        List<TemplateTextInfo> templateTextInfoList = entity.getTemplateTextInfoList();
        if (templateTextInfoList != null)
        {
            stmt.bindString(7, templateTextInfoListConverter.convertToDatabaseValue(templateTextInfoList));
        }

        stmt.bindLong(8, entity.getLocalurl()
                ? 1L
                : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // offset is where this entity's columns begin in the cursor row. Only _id is read here,
        // and greenDAO uses it to find an object already held in its identity scope before
        // building a new one.
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TemplateRecordsInfo readEntity(Cursor cursor, int offset)
    {
        // Arguments are passed positionally, in the column order of createTable.
        TemplateRecordsInfo entity = new TemplateRecordsInfo( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // localId
                cursor.isNull(offset + 1)
                        ? null
                        : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2)
                        ? null
                        : cursor.getString(offset + 2), // category
                cursor.isNull(offset + 3)
                        ? null
                        : cursor.getString(offset + 3), // templateName
                cursor.isNull(offset + 4)
                        ? null
                        : cursor.getString(offset + 4), // cover
                cursor.isNull(offset + 5)
                        ? null
                        : templateImageInfoListConverter.convertToEntityProperty(
                                cursor.getString(offset + 5)), // templateImageInfoList
                cursor.isNull(offset + 6)
                        ? null
                        : templateTextInfoListConverter.convertToEntityProperty(
                                cursor.getString(offset + 6)), // templateTextInfoList
                cursor.getShort(offset + 7) != 0); // localurl
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateRecordsInfo entity, int offset)
    {
        // Refreshes an existing object in place, setting every field including nulls, so nothing
        // from its earlier state survives. The server id at offset + 1 is restored as text,
        // separate from localId.
        entity.setLocalId(cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1)
                ? null
                : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2)
                ? null
                : cursor.getString(offset + 2));
        entity.setTemplateName(cursor.isNull(offset + 3)
                ? null
                : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4)
                ? null
                : cursor.getString(offset + 4));
        // The entity's list is replaced by the converter's result for the stored text, or by null
        // when the column is NULL.
        entity.setTemplateImageInfoList(cursor.isNull(offset + 5)
                ? null
                : templateImageInfoListConverter.convertToEntityProperty(
                        cursor.getString(offset + 5)));
        entity.setTemplateTextInfoList(cursor.isNull(offset + 6)
                ? null
                : templateTextInfoListConverter.convertToEntityProperty(
                        cursor.getString(offset + 6)));
        // The stored 1 or 0 is read back as true or false. NOT NULL on the column means no NULL
        // case can reach this line.
        entity.setLocalurl(cursor.getShort(offset + 7) != 0);
    }

    /**
     * Called with the row id of a successful insert. Because _id is AUTOINCREMENT, if the largest
     * _id ever used is 5, the next insert gets 6 even when row 5 was deleted, and setLocalId
     * stores 6.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateRecordsInfo entity,
            long rowId)
    {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id is the key.
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateRecordsInfo entity)
    {
        // A null entity yields a null key instead of throwing.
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
    public boolean hasKey(TemplateRecordsInfo entity)
    {
        // Only localId counts. An entity that carries a server id but a null localId is treated as
        // not yet stored, so greenDAO's save() inserts it as a new row. Unlike getKey, this method
        // needs a non-null entity.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // In greenDAO's batch inserts, returning true means each inserted entity receives its new
        // localId through updateKeyAfterInsert.
        return true;
    }

    /** 实体属性，用于查询、排序等 */
    public static class Properties
    {
        /**
         * Each ordinal matches the column position in createTable; this one is the primary key on
         * _id.
         */
        public final static Property LocalId = new Property(0, Long.class,
                "localId", true, "_id");
        /**
         * This property queries the server id column, not the key; lookups by key go through
         * LocalId.
         */
        public final static Property Id = new Property(1, String.class,
                "id", false, "ID");
        public final static Property Category = new Property(2, String.class,
                "category", false, "CATEGORY");
        public final static Property TemplateName = new Property(3, String.class,
                "templateName", false, "TEMPLATE_NAME");
        public final static Property Cover = new Property(4, String.class,
                "cover", false, "COVER");
        /**
         * Declared as String because the column holds converter text, so conditions on it compare
         * that text rather than list elements.
         */
        public final static Property TemplateImageInfoList = new Property(5, String.class,
                "templateImageInfoList", false, "TEMPLATE_IMAGE_INFO_LIST");
        public final static Property TemplateTextInfoList = new Property(6, String.class,
                "templateTextInfoList", false, "TEMPLATE_TEXT_INFO_LIST");
        /**
         * boolean.class matches the NOT NULL 0/1 column written by bindValues.
         */
        public final static Property Localurl = new Property(7, boolean.class,
                "localurl", false, "LOCALURL");
    }

}
