package com.motorola.gault.model;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * A journal entry as it travels to and from the web service. The "operation" property names the
 * subtype.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "operation")
@JsonSubTypes({
        @JsonSubTypes.Type(value = WireInsertJournalEntry.class, name = "INSERT"),
        @JsonSubTypes.Type(value = WireUpdateJournalEntry.class, name = "UPDATE"),
        @JsonSubTypes.Type(value = WireDeleteJournalEntry.class, name = "DELETE")
})
public abstract class WireJournalEntry {

    private Date performedAt;

    public Date getPerformedAt() {
        return performedAt;
    }

    public void setPerformedAt(Date performedAt) {
        this.performedAt = performedAt;
    }
}
