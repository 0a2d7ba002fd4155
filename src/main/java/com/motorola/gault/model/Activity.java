package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.ActivityDaoImpl;

/**
 * A kind of activity the user can record (run, cycling ...). Rows come from the web service;
 * ids are numeric strings ("1" run, "4" cycling ...).
 */
@DatabaseTable(daoClass = ActivityDaoImpl.class)
public class Activity implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
