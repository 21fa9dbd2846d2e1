/*
 * Holds one template for the "mine" list: id, category, name, cover address, image and text item
 * lists, a favorite flag, a local flag and a row type for a multi-type list adapter. DaoSession
 * registers this class as an entity. Fields are plain get/set pairs except two. getLocalurl
 * derives the local flag from the cover address on every read, and itemType is set outside the
 * constructor.
 */
package com.galletor.inkzone.greendao.theme;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * me：theme实体类
 *
 */
public class TemplateMineRecordsInfo implements MultiItemEntity {

    private Long id;
    private String category;
    private String templateName;//模板名称
    private String cover;//封面url

    private List<TemplateImageInfo> templateImageInfoList;//图片

    private List<TemplateTextInfo> templateTextInfoList;//文字

    private boolean source_collection;//收藏
    private boolean localurl;//本地

    /**
     * Sets every stored field except itemType, which stays 0 until setItemType is called.
     */
    public TemplateMineRecordsInfo(Long id, String category,
            String templateName, String cover,
            List<TemplateImageInfo> templateImageInfoList,
            List<TemplateTextInfo> templateTextInfoList, boolean source_collection,
            boolean localurl) {
        this.id = id;
        this.category = category;
        this.templateName = templateName;
        this.cover = cover;
        this.templateImageInfoList = templateImageInfoList;
        this.templateTextInfoList = templateTextInfoList;
        this.source_collection = source_collection;
        this.localurl = localurl;
    }

    public TemplateMineRecordsInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<TemplateImageInfo> getTemplateImageInfoList() {
        return this.templateImageInfoList;
    }

    public void setTemplateImageInfoList(List<TemplateImageInfo> templateImageInfoList) {
        this.templateImageInfoList = templateImageInfoList;
    }

    public List<TemplateTextInfo> getTemplateTextInfoList() {
        return this.templateTextInfoList;
    }

    public void setTemplateTextInfoList(List<TemplateTextInfo> templateTextInfoList) {
        this.templateTextInfoList = templateTextInfoList;
    }

    public boolean getSource_collection() {
        return this.source_collection;
    }

    public void setSource_collection(boolean source_collection) {
        this.source_collection = source_collection;
    }

    // 根据封面地址重新判断是否为本地图片
    public boolean getLocalurl() {
        // Recomputes the flag from cover and stores the result, so a value given to setLocalurl or
        // the constructor lasts only until the next read. For example, after setLocalurl(true)
        // with a null cover, this returns false.
        return this.localurl = isLocalPath(cover);
    }

    public void setLocalurl(boolean localurl) {
        this.localurl = localurl;
    }

    /**
     * A null address counts as not local. Otherwise a match on either substring anywhere in the
     * string is enough; for example, a path containing /imagePicker/ returns true, while an
     * address with neither substring returns false.
     */
    boolean isLocalPath(String url) {
        if (url == null)
            return false;
        return (url.contains("com.galletor.inkzone") || url.contains("/imagePicker/"));
    }

    /**
     * Not set by either constructor, so it defaults to 0.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Multi-type adapters read this to choose the row layout; it returns whatever setItemType last
     * stored, or 0 if it was never called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
