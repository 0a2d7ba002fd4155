package com.motorola.gault.model;

/**
 * An update: carries the whole entity.
 */
public class WireUpdateJournalEntry extends WireJournalEntry {

    private JournaledModel data;

    public JournaledModel getData() {
        return data;
    }

    public void setData(JournaledModel data) {
        this.data = data;
    }
}
