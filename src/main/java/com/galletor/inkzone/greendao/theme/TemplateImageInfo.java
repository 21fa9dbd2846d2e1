/*
 * Holds one image layer of a template as a plain mutable bean with no logic, carried in
 * TemplateRecordsInfo's image list and serialized with the rest of the template by Gson, which by
 * default keys its JSON by field name. Primitive fields that are never set keep Java defaults (0,
 * 0f, false), so a missing value and a zero one look the same.
 */
package com.galletor.inkzone.greendao.theme;

/**
 * An image layer of a template (floor 0 is the background), as the server sends it inside
 * TemplateRecordsInfo and as Templa_Image_Converter stores it. Positions and sizes are artboard
 * pixels.
 */
public class TemplateImageInfo {

    /**
     * The server id and the audit fields down to templateId have setters but no getters in this
     * class.
     */
    private String id;
    private String createBy;//创建人
    private String createTime;//创建时间
    private String updateBy;//更新人
    private String updateTime;//更新时间
    private String sysOrgCode;//所属部门
    private String templateId;//所属模板
    /**
     * A layer built without a floor gets 0 and so counts as the background.
     */
    private int floor;//图层，0为背景
    private String url;//图片地址
    /**
     * Defaults to false: url is not marked as a local image unless set.
     */
    private boolean localurl;//是否本地图片
    private int width;
    private int height;
    private int rawX;
    private int rawY;
    private float rotation;
    /**
     * Stays 0f when unset, not the 1f that IMGImages starts with.
     */
    private float scale;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocalurl() {
        return localurl;
    }

    public void setLocalurl(boolean localurl) {
        this.localurl = localurl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRawX() {
        return rawX;
    }

    public void setRawX(int rawX) {
        this.rawX = rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public void setRawY(int rawY) {
        this.rawY = rawY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
