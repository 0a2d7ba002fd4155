package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.BadgeDaoImpl;

import java.util.UUID;

/**
 * A badge the user has earned. Only its table and journaling are used on the phone.
 */
@DatabaseTable(daoClass = BadgeDaoImpl.class)
public class Badge implements JournaledModel {

    @DatabaseField(id = true)
    private UUID id;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }
}
