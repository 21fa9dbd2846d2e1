/*
 * Plain data holder for a page of banner records and the paging numbers that came with it; every
 * field has a matching getter and setter, and none of them checks or copies its value.
 */
package com.galletor.inkzone.greendao.banner;

import java.util.List;

/**
 * The banner page from the server, stored as one row by TemplateBannerDao (records as JSON text).
 */
public class TemplateBanner {

    /**
     * Boxed, so it can be null, unlike the int and boolean fields, which start at 0 and false.
     */
    private Long id;
    /**
     * Held by reference: getRecords and setRecords pass the same list object, so a caller's later
     * edits to that list show here.
     */
    private List<TemplateRecordsBanner> records;
    /**
     * Paging counters are stored as given; nothing here checks that total, size, current and pages
     * agree with each other or with records.
     */
    private int total;
    private int size;
    private int current;
    private boolean optimizeCountSql;
    private boolean searchCount;
    private boolean optimizeJoinOfCountSql;
    private int countId;
    private int maxLimit;
    private int pages;

    /**
     * Arguments follow the field order, and records is kept as the list passed in.
     */
    public TemplateBanner(Long id, List<TemplateRecordsBanner> records, int total, int size, int current, boolean optimizeCountSql, boolean searchCount, boolean optimizeJoinOfCountSql, int countId, int maxLimit, int pages) {
        this.id = id;
        this.records = records;
        this.total = total;
        this.size = size;
        this.current = current;
        this.optimizeCountSql = optimizeCountSql;
        this.searchCount = searchCount;
        this.optimizeJoinOfCountSql = optimizeJoinOfCountSql;
        this.countId = countId;
        this.maxLimit = maxLimit;
        this.pages = pages;
    }

    /**
     * Leaves id and records null, every count at 0 and every flag false until the setters run.
     */
    public TemplateBanner() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<TemplateRecordsBanner> getRecords() {
        return this.records;
    }

    public void setRecords(List<TemplateRecordsBanner> records) {
        this.records = records;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return this.current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * The boolean getters use the get prefix, not is, so callers look for getOptimizeCountSql
     * rather than isOptimizeCountSql.
     */
    public boolean getOptimizeCountSql() {
        return this.optimizeCountSql;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public boolean getSearchCount() {
        return this.searchCount;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public boolean getOptimizeJoinOfCountSql() {
        return this.optimizeJoinOfCountSql;
    }

    public void setOptimizeJoinOfCountSql(boolean optimizeJoinOfCountSql) {
        this.optimizeJoinOfCountSql = optimizeJoinOfCountSql;
    }

    public int getCountId() {
        return this.countId;
    }

    public void setCountId(int countId) {
        this.countId = countId;
    }

    public int getMaxLimit() {
        return this.maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public int getPages() {
        return this.pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
