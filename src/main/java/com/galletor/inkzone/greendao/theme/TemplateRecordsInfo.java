package com.galletor.inkzone.greendao.theme;

import java.util.List;

/**
 * A template: from the server's template list, cached in greenDAO by LocalCache
 * (TemplateRecordsInfoDao), and the record the editor saves and uploads. Its Gson JSON is the
 * server's shape; the local row key is not part of it.
 */
public class TemplateRecordsInfo {

    /**
     * Local row key (AUTOINCREMENT). transient: it stays out of the JSON sent to the server and
     * handed between screens. The server's id is the separate field id, which cached rows may lack.
     */
    private transient Long localId;
    private String id;
    private String category;
    private String templateName;//模板名称
    private String cover;//封面url

    private List<TemplateImageInfo> templateImageInfoList;//图片

    private List<TemplateTextInfo> templateTextInfoList;//文字

    private boolean localurl;//封面是否本地图片

    public TemplateRecordsInfo(Long localId, String id, String category,
            String templateName, String cover,
            List<TemplateImageInfo> templateImageInfoList,
            List<TemplateTextInfo> templateTextInfoList, boolean localurl) {
        this.localId = localId;
        this.id = id;
        this.category = category;
        this.templateName = templateName;
        this.cover = cover;
        this.templateImageInfoList = templateImageInfoList;
        this.templateTextInfoList = templateTextInfoList;
        this.localurl = localurl;
    }

    public TemplateRecordsInfo() {
    }

    public Long getLocalId() {
        return this.localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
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

    public boolean getLocalurl() {
        return this.localurl;
    }

    public void setLocalurl(boolean localurl) {
        this.localurl = localurl;
    }
}
