package com.motorola.gault.model;

import java.util.Date;
import java.util.List;

/**
 * The body of a synchronisation: the journal entries generated at generatedDate, and the date of
 * the previous synchronisation.
 */
public class SynchronizationMessage {

    private Date lastSynchronizedDate;

    private Date generatedDate;

    private List<WireJournalEntry> journalEntries;

    public Date getLastSynchronizedDate() {
        return lastSynchronizedDate;
    }

    public void setLastSynchronizedDate(Date lastSynchronizedDate) {
        this.lastSynchronizedDate = lastSynchronizedDate;
    }

    public Date getGeneratedDate() {
        return generatedDate;
    }

    public void setGeneratedDate(Date generatedDate) {
        this.generatedDate = generatedDate;
    }

    public List<WireJournalEntry> getJournalEntries() {
        return journalEntries;
    }

    public void setJournalEntries(List<WireJournalEntry> journalEntries) {
        this.journalEntries = journalEntries;
    }
}
