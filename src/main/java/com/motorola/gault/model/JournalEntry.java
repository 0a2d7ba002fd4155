package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.JournalDaoImpl;

import java.util.Date;

/**
 * One local change (insert, update or delete) of a journaled entity, waiting to be sent to the web
 * service. entityName is the entity's JSON subtype name (see JournaledModel), primaryKey its id as
 * a string.
 */
@DatabaseTable(daoClass = JournalDaoImpl.class)
public class JournalEntry {

    public static enum Operation {
        INSERT, UPDATE, DELETE
    }

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private Operation operation;

    @DatabaseField
    private String entityName;

    @DatabaseField
    private String primaryKey;

    @DatabaseField(columnName = "performed_at")
    private Date performedAt;

    public Integer getId() {
        return id;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Date getPerformedAt() {
        return performedAt;
    }

    public void setPerformedAt(Date performedAt) {
        this.performedAt = performedAt;
    }
}
