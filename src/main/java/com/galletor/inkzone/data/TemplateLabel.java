package com.galletor.inkzone.data;

/**
 * A template category from the server's dictionary: itemValue is the category sent with the
 * template list query, itemText its tab title. Stored one row per label (TemplateLabelDao).
 */
public class TemplateLabel {

    /**
     * Local row key. transient: not part of the server's JSON.
     */
    private transient Long localId;
    private String itemText;
    private String itemValue;

    public TemplateLabel(Long localId, String itemText, String itemValue) {
        this.localId = localId;
        this.itemText = itemText;
        this.itemValue = itemValue;
    }

    public TemplateLabel() {
    }

    public Long getLocalId() {
        return this.localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getItemText() {
        return this.itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getItemValue() {
        return this.itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
