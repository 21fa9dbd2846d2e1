package com.galletor.inkzone.data;

import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;

import java.util.List;

/**
 * One page of the template list, as the server sends it (the same page shape as TemplateBanner).
 */
public class TemplateInfo {
    private List<TemplateRecordsInfo> records;
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<TemplateRecordsInfo> getRecords() {
        return records;
    }
}
