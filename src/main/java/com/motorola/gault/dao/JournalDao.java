/*
 * Data access interface for JournalEntry rows keyed by Integer, observable but with no journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.JournalEntry;

public interface JournalDao extends ObservableDao<JournalEntry, Integer> {
}
