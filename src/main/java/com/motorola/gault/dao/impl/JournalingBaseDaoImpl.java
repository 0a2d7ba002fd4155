/*
 * Wraps an ORMLite DAO so that each successful insert, update or delete made through its public
 * methods also stores a JournalEntry through the injected JournalDao. Each entry records the
 * operation, the entity name, the time and the primary key as a string. The entity name is the
 * JSON subtype name under which the managed class is registered on JournaledModel, looked up on
 * every journaled write. The WithoutJournal methods write the row with no entry and require an id
 * already set. Update builders, delete builders, prepared and raw statements and id changes are
 * refused by throwing.
 */
package com.motorola.gault.dao.impl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.JournalingDao;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.JournalEntry.Operation;
import com.motorola.gault.model.JournaledModel;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.introspect.AnnotatedClass;

/**
 * Base class for database abstraction based on ORMLite. Includes journaling support
 * out-of-the-box for derived classes.
 * @param <T> The Java class representing this entity
 * @param <ID> The Java class representing the primary key
 */
public abstract class JournalingBaseDaoImpl<T, ID> extends
        BaseObservableDaoImpl<T, ID> implements JournalingDao<T, ID> {

    /**
     * Receives one JournalEntry per row-changing journaled write, always after the entity's own
     * write has succeeded.
     */
    @Inject
    JournalDao journalDao;

    /**
     * Used only to read the Jackson subtype registrations on JournaledModel when naming the entity
     * in each journal entry.
     */
    @Inject
    @Named("jsonObjectMapper")
    ObjectMapper jsonObjectMapper;

    /**
     * Subclasses pass their model class here; resolveEntityName later matches it against the
     * registered subtypes.
     */
    protected JournalingBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    protected JournalingBaseDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Reads the Java type of the id field from ORMLite's table info, so a DAO keyed by UUID
     * reports the id field's declared type.
     */
    @Override
    public final Class<?> getIdClass() {
        return getTableInfo().getIdField().getType();
    }

    /**
     * Returns the JSON subtype name of the Java class this DAO is managing. This is
     * recorded as the entity name of the journal entries.
     * @return the JSON subtype name
     * @throws RuntimeException if no subtype of JournaledModel matches the managed class
     */
    private String resolveEntityName() {
        // The DAO's model class, which must be registered exactly as a subtype of JournaledModel.
        Class<?> valueType = getDataClass();
        Class<?> baseClass = JournaledModel.class;

        // The annotation introspector supplies the subtype list declared on the base class.
        AnnotationIntrospector config = jsonObjectMapper.getDeserializationConfig().getAnnotationIntrospector();
        // The subtypes are those declared on JournaledModel itself, not on the managed class, so a
        // model missing from that list cannot be journaled.
        for (org.codehaus.jackson.map.jsontype.NamedType subtype : config.findSubtypes(
                (org.codehaus.jackson.map.introspect.Annotated) AnnotatedClass.construct(baseClass, config, jsonObjectMapper.getSerializationConfig()))) {
            // Matching uses exact class equality, so a subclass of a registered type does not
            // match and falls through to the exception.
            if (valueType.equals(subtype.getType())) {
                return subtype.getName();
            }
        }

        // The failure surfaces on the first journaled write after the row itself has already been
        // written, not at construction.
        throw new RuntimeException("Unable to resolve entity name for journaled model "
                + valueType.getName());
    }

    @Override
    public int create(final T data) throws SQLException {
        // The row is written first; when it changes nothing, no journal entry is created.
        int numRowsChanged = super.create(data);
        if (numRowsChanged > 0) {
            JournalEntry journalEntry = new JournalEntry();
            journalEntry.setOperation(Operation.INSERT);
            journalEntry.setEntityName(resolveEntityName());
            journalEntry.setPerformedAt(new Date());
            // extractId runs after the insert, so an id assigned during the insert is the one
            // recorded; a UUID key is stored in its toString form.
            journalEntry.setPrimaryKey(extractId(data).toString());
            journalDao.create(journalEntry);
        }
        return numRowsChanged;
    }

    /**
     * Calls super.create directly so that any subclass override of create, and its journaling, is
     * skipped.
     */
    public int createWithoutJournal(final T data, boolean shouldNotify)
            throws SQLException {
        ID id = extractId(data);
        if (id == null) {
            throw new IllegalArgumentException("When doing non-journaled "
                    + "operations, the ID must be set. The given data has a null ID");
        }
        return super.create(data);
    }

    /**
     * Null data returns a status of not created, not updated and zero rows instead of throwing.
     */
    @Override
    public final CreateOrUpdateStatus createOrUpdateWithoutJournal(T data, boolean shouldNotify)
            throws SQLException {
        if (data == null) {
            return new CreateOrUpdateStatus(false, false, 0);
        }

        ID id = extractId(data);
        if (id == null) {
            throw new IllegalArgumentException("When doing non-journaled "
                    + "operations, the ID must be set. The given data has a null ID");
        }

        // The existing row is found by the id on data, which decides between insert and update.
        T existingData = queryForSameId(data);
        int numRowsChanged;
        // createWithoutJournal and updateWithoutJournal are called virtually, so subclass
        // overrides such as the workout plan's cascade run from here.
        if (existingData == null) {
            // Doesn't exist yet, create it
            numRowsChanged = createWithoutJournal(data, shouldNotify);
            return new CreateOrUpdateStatus(true, false, numRowsChanged);
        }

        // Already exists, update it
        numRowsChanged = updateWithoutJournal(data, shouldNotify);
        return new CreateOrUpdateStatus(false, true, numRowsChanged);
    }

    @Override
    public int update(final T data) throws SQLException {
        // As in create, the entry is only written when the row update changed at least one row.
        int numRowsChanged = super.update(data);
        if (numRowsChanged > 0) {
            JournalEntry journalEntry = new JournalEntry();
            journalEntry.setOperation(Operation.UPDATE);
            journalEntry.setEntityName(resolveEntityName());
            journalEntry.setPerformedAt(new Date());
            journalEntry.setPrimaryKey(extractId(data).toString());
            journalDao.create(journalEntry);
        }
        return numRowsChanged;
    }

    @Override
    public int updateWithoutJournal(final T data, boolean shouldNotify)
            throws SQLException {
        ID id = extractId(data);
        if (id == null) {
            throw new IllegalArgumentException("When doing non-journaled "
                    + "operations, the ID must be set. The given data has a null ID");
        }
        return super.update(data);
    }

    @Override
    public int delete(final T data) throws SQLException {
        // The key is read from the passed object, so the object must still carry its id after the
        // delete.
        int numRowsChanged = super.delete(data);
        if (numRowsChanged > 0) {
            JournalEntry journalEntry = new JournalEntry();
            journalEntry.setOperation(Operation.DELETE);
            journalEntry.setEntityName(resolveEntityName());
            journalEntry.setPerformedAt(new Date());
            journalEntry.setPrimaryKey(extractId(data).toString());
            journalDao.create(journalEntry);
        }
        return numRowsChanged;

    }

    @Override
    public int deleteWithoutJournal(final T data, boolean shouldNotify)
            throws SQLException {
        // Only the id is checked; the row is removed through the parent delete with no entry.
        ID id = extractId(data);
        if (id == null) {
            throw new IllegalArgumentException("When doing non-journaled "
                    + "operations, the ID must be set. The given data has a null ID");
        }
        return super.delete(data);
    }

    @Override
    public int delete(final Collection<T> datas) throws SQLException {
        // Once the batch removed any row, one DELETE entry is written per element of datas, each
        // with its own timestamp and a fresh entity-name lookup.
        int numRowsChanged = super.delete(datas);
        if (numRowsChanged > 0) {
            for (T data : datas) {
                JournalEntry journalEntry = new JournalEntry();
                journalEntry.setOperation(Operation.DELETE);
                journalEntry.setEntityName(resolveEntityName());
                journalEntry.setPerformedAt(new Date());
                journalEntry.setPrimaryKey(extractId(data).toString());
                journalDao.create(journalEntry);
            }
        }
        return numRowsChanged;
    }

    @Override
    public int deleteIds(final Collection<ID> ids) throws SQLException {
        // Entries take their keys from the ids themselves, since no objects are loaded.
        int numRowsChanged = super.deleteIds(ids);
        if (numRowsChanged > 0) {
            for (ID id : ids) {
                JournalEntry journalEntry = new JournalEntry();
                journalEntry.setOperation(Operation.DELETE);
                journalEntry.setEntityName(resolveEntityName());
                journalEntry.setPerformedAt(new Date());
                journalEntry.setPrimaryKey(id.toString());
                journalDao.create(journalEntry);
            }
        }
        return numRowsChanged;
    }

    @Override
    public int deleteIdsWithoutJournal(Collection<ID> ids,
            boolean shouldNotify) throws SQLException {
        // Passes straight to the parent bulk delete with no id checks and no entries.
        return super.deleteIds(ids);
    }

    @Override
    public int deleteById(final ID id) throws SQLException {
        // Example: deleting an id that has no row returns 0 and writes no entry.
        int numRowsChanged = super.deleteById(id);
        if (numRowsChanged > 0) {
            JournalEntry journalEntry = new JournalEntry();
            journalEntry.setOperation(Operation.DELETE);
            journalEntry.setEntityName(resolveEntityName());
            journalEntry.setPerformedAt(new Date());
            journalEntry.setPrimaryKey(id.toString());
            journalDao.create(journalEntry);
        }
        return numRowsChanged;

    }

    /**
     * Changing an id would bypass the per-entity methods above, so no journal entry would record
     * it; refusing keeps every change journaled.
     */
    @Override
    public int updateId(final T data, final ID newId) {
        throw new RuntimeException("Updating IDs of journaled entities is not supported");
    }

    /**
     * Builders and raw or prepared statements act on rows without passing the affected objects
     * through this class, so they throw instead.
     */
    @Override
    public UpdateBuilder<T, ID> updateBuilder() {
        throw new RuntimeException("Update builder on journaled entities it not supported");
    }

    @Override
    public DeleteBuilder<T, ID> deleteBuilder() {
        throw new RuntimeException("Delete builder on journaled entities it not supported");
    }

    @Override
    public int update(final PreparedUpdate<T> preparedUpdate) {
        throw new RuntimeException("Prepared updates on journaled entities it not supported");
    }

    @Override
    public int delete(final PreparedDelete<T> preparedDelete) {
        throw new RuntimeException("Prepared deletes on journaled entities it not supported");
    }

    @Override
    public int updateRaw(final String statement, final String... arguments) {
        throw new RuntimeException("Raw updates on journaled entities it not supported");
    }

}
