package com.motorola.gault.model;

/**
 * A delete: carries the entity's type name (its JSON subtype name) and its id as a string.
 */
public class WireDeleteJournalEntry extends WireJournalEntry {

    private String type;

    private String primaryKey;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
