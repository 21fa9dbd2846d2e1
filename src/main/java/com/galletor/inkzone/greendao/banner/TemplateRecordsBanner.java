package com.galletor.inkzone.greendao.banner;

/**
 * One banner of the carousel: its picture (cover) and the in-app link it opens (url, e.g.
 * "theme/new" or "mine/instructions").
 */
public class TemplateRecordsBanner {
    private String id;
    private String title;
    private String cover;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
