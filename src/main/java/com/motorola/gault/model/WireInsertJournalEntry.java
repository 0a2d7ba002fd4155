package com.motorola.gault.model;

/**
 * An insert: carries the whole entity.
 */
public class WireInsertJournalEntry extends WireJournalEntry {

    private JournaledModel data;

    public JournaledModel getData() {
        return data;
    }

    public void setData(JournaledModel data) {
        this.data = data;
    }
}
