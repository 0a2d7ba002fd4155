package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutActivityJournalDaoImpl;

import java.util.UUID;

/**
 * A journal note on a recorded workout. Only its table and journaling are used on the phone.
 */
@DatabaseTable(daoClass = WorkoutActivityJournalDaoImpl.class)
public class WorkoutActivityJournal implements JournaledModel {

    @DatabaseField(id = true)
    private UUID id;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }
}
