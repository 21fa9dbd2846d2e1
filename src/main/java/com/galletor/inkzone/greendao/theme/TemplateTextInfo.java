/*
 * Holds one text layer of a template as a plain mutable bean with no logic, carried in
 * TemplateRecordsInfo's text list beside the image layers. Unlike TemplateImageInfo, it has no
 * getter for floor or fontStyle. Code here can set the stacking order and style, but it can read
 * only the content, font, size, geometry, colour, rotation and scale.
 */
package com.galletor.inkzone.greendao.theme;

/**
 * A text layer of a template, as the server sends it inside TemplateRecordsInfo and as
 * Templa_Text_Converter stores it. fontName is a font asset stem (fonts/&lt;fontName&gt;.ttf).
 */
public class TemplateTextInfo {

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
    private int floor;//图层
    private String content;//文字内容
    /**
     * Null unless set, since no default is given here.
     */
    private String fontName;//字体
    /**
     * Stays 0 when unset; if passed through IMGText unchanged, IMGStickerTextView.setText skips
     * it, because it only applies a size above 0.
     */
    private float fontSize;//字号
    private String fontStyle;//字体样式
    private int width;
    private int height;
    private int rawX;
    private int rawY;
    /**
     * Stays 0 when unset; IMGColorGroup.setCheckColor compares only the low 24 bits, so 0 would
     * check a black button.
     */
    private int color;//文字颜色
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

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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
