/*
 * Keeps the local database in step with a web service by exchanging journal entries. A change
 * reported by the journal DAO schedules a delayed sync on a single-thread executor. The sync task
 * either fetches the full state with a GET, or posts the locally recorded entries (collapsed,
 * filtered and converted to wire form) with a POST and then deletes the entries it sent. In both
 * cases the JSON response is streamed through responseExtractor, which applies incoming entries in
 * one transaction and stores the server's generated date as the last-synchronized time. The
 * pending or running sync is tracked in syncFuture under lock, so requestSync, waitForSync and
 * cancelSync can coordinate with it.
 */
package com.motorola.gault.helper;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.j256.ormlite.misc.TransactionManager;
import com.motorola.gault.DatabaseHelper;
import com.motorola.gault.ExposedObjectMapperMappingJacksonHttpMessageConverter;
import com.motorola.gault.NoNetworkConnectionException;
import com.motorola.gault.dao.ActivityDao;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.JournalingDao;
import com.motorola.gault.dao.ObservableDao;
import com.motorola.gault.model.Activity;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.JournaledModel;
import com.motorola.gault.model.SynchronizationMessage;
import com.motorola.gault.model.WireDeleteJournalEntry;
import com.motorola.gault.model.WireInsertJournalEntry;
import com.motorola.gault.model.WireJournalEntry;
import com.motorola.gault.model.WireUpdateJournalEntry;
import com.motorola.gault.util.GaultLn;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.Assert;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.introspect.AnnotatedClass;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JournalHelper {

    @Inject
    private final Application application;

    /**
     * Source of the locally recorded entries that buildSyncMessage sends up; the constructor
     * registers an observer on it so that each reported change requests a sync.
     */
    final JournalDao journalDao;

    @Inject
    ActivityDao activityDao;
    @Inject
    UserHelper userHelper;

    @Inject
    SharedPreferences preferences;

    /**
     * A Provider, so the base URL is fetched again each time the sync task runs rather than being
     * fixed when this helper is built.
     */
    @Inject @Named("webServiceUrl")
    Provider<String> webServiceUrl;

    /**
     * Its message converter list is walked in three places: to pick the reader for responses, to
     * build the Accept header, and to pick the writer for the request body.
     */
    @Inject
    RestTemplate restTemplate;

    @Inject
    ConnectivityManager connectivityManager;

    /**
     * Supplies the connection source for the transactions here and a DAO for each model class
     * resolved from a journal entry.
     */
    @Inject
    DatabaseHelper databaseHelper;

    /**
     * Only its annotation configuration is used here, in findEntityClass, to map entity type names
     * to JournaledModel subclasses.
     */
    @Inject @Named("smileObjectMapper")
    ObjectMapper smileMapper;

    /**
     * Stays at -1 until a sync response carries latestAndroidVersionCode; responseExtractor sets
     * it on the executor thread and hasNewerVersion reads it.
     */
    int latestVersionCode = -1;

    /**
     * This install's version code, or -1 if it could not be read. If both values are -1,
     * hasNewerVersion reports false.
     */
    final int versionCode;

    @Inject
    public JournalHelper(JournalDao journalDao, Application application) {
        this.journalDao = journalDao;
        this.application = application;
        // readVersionCode goes through this.application, so the assignment on the line above must
        // come first.
        this.versionCode = readVersionCode();

        // Each change requests a sync 15 seconds later. Because scheduleSync cancels a sync that
        // has not yet started and schedules a new one, a burst of changes is pushed back: changes
        // at 0 s and 10 s give one sync at about 25 s.
        journalDao.addObserver(new ObservableDao.Observer() {
            @Override
            public final void onChanged() {
                requestSync();
            }
        });
    }


    /**
     * Turns a sync response into local state and returns true when at least one journal entry was
     * applied. It also records the latest version code and the web site URL.
     */
    ResponseExtractor<Boolean> responseExtractor = new ResponseExtractor<Boolean>() {

        @Override
        public Boolean extractData(ClientHttpResponse response) throws IOException {
            return extractResponse(response);
        }

        private Boolean extractResponse(ClientHttpResponse response) throws IOException {
            Boolean returnChanges = false;
            MediaType contentMediaType = response.getHeaders().getContentType();
            // The first converter that is an ExposedObjectMapperMappingJacksonHttpMessageConverter
            // and can read String at the response's content type is used. Only its ObjectMapper is
            // taken, so the body can be parsed token by token.
            for (HttpMessageConverter messageConverter : restTemplate.getMessageConverters()) {

                if (messageConverter instanceof ExposedObjectMapperMappingJacksonHttpMessageConverter) {
                    if (messageConverter.canRead(String.class, contentMediaType)) {
                        final SynchronizationMessage syncMsg = new SynchronizationMessage();

                        final ExposedObjectMapperMappingJacksonHttpMessageConverter jacksonHttpMessageConverter = ((ExposedObjectMapperMappingJacksonHttpMessageConverter) messageConverter);
                        final ObjectMapper mapper = jacksonHttpMessageConverter.getObjectMapper();
                        // A streaming parser is used, so entries are applied as they are read
                        // instead of building the whole message first.
                        final JsonParser parser = mapper.getJsonFactory().createJsonParser(response.getBody());

                        // The body must be one JSON object. Its fields are handled in the order
                        // the server sends them.
                        parser.nextToken();
                        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
                            throw new RuntimeException("invalid data");
                        }

                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            final String fieldName = parser.getCurrentName();
                            // Moves onto the field's value so that readValue or skipChildren start
                            // at that value.
                            parser.nextToken();

                            if ("lastSynchronizedDate".equals(fieldName)) {
                                syncMsg.setLastSynchronizedDate(mapper.readValue(parser, Date.class));
                            } else if ("generatedDate".equals(fieldName)) {
                                syncMsg.setGeneratedDate(mapper.readValue(parser, Date.class));
                            } else if ("latestAndroidVersionCode".equals(fieldName)) {
                                latestVersionCode = mapper.readValue(parser, int.class);
                            } else if ("webSiteUrl".equals(fieldName)) {
                                //store the web site url in preferences
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("webSiteUrl", mapper.readValue(parser, String.class));

                                // commit writes synchronously and reports success. The result is
                                // only checked with assert.
                                boolean committed = editor.commit();
                                assert committed;
                            } else if ("journalEntries".equals(fieldName)) {
                                // Field order matters. The dates must already have been read,
                                // because generatedDate becomes the new last-synchronized time
                                // once the entries are applied.
                                // {"lastSynchronizedDate":…,"generatedDate":…,"journalEntries":[…]}
                                // is accepted, while journalEntries placed first throws.
                                if (syncMsg.getGeneratedDate() == null) {
                                    throw new RuntimeException("generatedDate must come before journalEntries");
                                }
                                if (syncMsg.getLastSynchronizedDate() == null) {
                                    throw new RuntimeException(
                                            "lastSynchronizedDate must come before journalEntries");
                                }

                                if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                                    throw new RuntimeException("invalid data");
                                }
                                try {
                                    // A mutable holder is needed because the anonymous Callable
                                    // can only capture final locals, yet it has to count the
                                    // entries it applies.
                                    final AtomicInteger count = new AtomicInteger(0);
                                    // Every entry in the array is applied in one transaction. If
                                    // any entry fails, the whole array is rolled back and
                                    // setLastSynchronized is not reached, so the stored time stays
                                    // as it was.
                                    TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<Void>() {
                                        @Override
                                        public Void call() throws IOException, SQLException {
                                            // Each element is read as a WireJournalEntry, and
                                            // applyEntry dispatches on its runtime subclass.
                                            while (parser.nextToken() != JsonToken.END_ARRAY) {
                                                WireJournalEntry msg = mapper.readValue(parser, WireJournalEntry.class);
                                                applyEntry(msg);
                                                count.getAndIncrement();
                                            }
                                            return null;
                                        }
                                    });
                                    // The new last-synchronized time is the server's
                                    // generatedDate, not the device clock, and it is stored only
                                    // after the transaction has returned.
                                    setLastSynchronized(syncMsg.getGeneratedDate());
                                    if (count.intValue() > 0) {
                                        returnChanges = true;
                                    }
                                } catch (SQLException e) {
                                    // A parser IOException thrown inside the Callable arrives as
                                    // the cause of the SQLException. It is unwrapped so that the
                                    // caller sees the I/O error itself; other failures become
                                    // unchecked.
                                    if (e.getCause() != null && e.getCause() instanceof IOException) {
                                        throw (IOException) e.getCause();
                                    }
                                    throw new RuntimeException(e);
                                }
                            } else {
                                //unknown fields are logged and their values skipped
                                GaultLn.logDebug("Unknown field");
                                // For an object or array value this skips the whole structure. For
                                // a scalar it does nothing, and the next nextToken moves past it.
                                parser.skipChildren();
                            }
                        }
                        // Once the whole object has been read, a current user must exist.
                        // Otherwise Assert.notNull throws IllegalArgumentException and the sync
                        // fails.
                        Assert.notNull(userHelper.getUser(), "The current user is null after synchronization. This should never happen.");

                        // Stays false when journalEntries is absent or is an empty array.
                        return returnChanges;

                    }
                }
            }
            // Reached when no converter qualifies, or when the response's content type cannot be
            // read as String.
            throw new RestClientException("Could not extract response: no suitable HttpMessageConverter found for content type ["
                    + contentMediaType + "]");
        }
    };


    /**
     * scheduled {@link ScheduledFuture} that runs the sync.  guarded by {@link #lock}.
     */
    protected ScheduledFuture<?> syncFuture = null;

    /**
     * lock that must be held while interacting with {@link #syncFuture}
     */
    private final Object lock = new Object();

    /**
     * Executor that runs the sync task.
     */
    protected final ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * The syncTask should only be run from the executor.
     */
    protected final Callable<Void> syncTask = new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            try {
                // A full sync runs when there is no stored last-synchronized time or no current
                // user. It is a GET that sends nothing up, with an Accept header built from the
                // converters that can read String.
                if (getLastSynchronized() == null || userHelper.getUser() == null) {
                    String url = webServiceUrl.get() + "/synchronize/all";
                    restTemplate.execute(url, HttpMethod.GET, new AcceptHeaderRequestCallback(JournalHelper.this, String.class),
                                                              responseExtractor);
                } else {
                    // An incremental sync posts the outgoing message built from the local journal.
                    SynchronizationMessage outgoing = buildSyncMessage();

                    String url = webServiceUrl.get() + "/synchronize/incremental";

                    // Once the POST and its response handling succeed, the local entries performed
                    // at or before the message's generated date are deleted. If the call throws,
                    // they stay for the next attempt.
                    restTemplate.execute(url, HttpMethod.POST, new HttpEntityRequestCallback(JournalHelper.this, outgoing,
                            String.class), responseExtractor);

                    // If the sync is complete, delete everything we sent up
                    deleteEntriesBefore(outgoing.getGeneratedDate());
                }

                // The sync is treated as failed if no Activity rows exist afterwards, so callers
                // of waitForSync see an exception.
                List<Activity> activities = activityDao.queryForAll();
                if(activities == null || activities.size() == 0){
                    throw new Exception("No activities sync'd, something went wrong.");
                }

            } catch (Exception e) {
                // The exception is logged and rethrown, so the future completes exceptionally and
                // waitForSync can unwrap it.
                GaultLn.logExceptionWithMessage(e, "Exception occurred while synchronizing");
                throw e;
            }

            return null;
        }
    };

    public final void requestSync() {
        // Always uses the 15-second delay, which groups nearby changes into one sync.
        scheduleSync(true);
    }

    /**
     * Always replaces syncFuture with a newly scheduled run. Only a run that has not started is
     * cancelled; a running one is left to finish.
     */
    private void scheduleSync(boolean delay) {
        synchronized (lock) {
            long delayTime = 0;
            if (syncFuture != null
                    && !syncFuture.isDone()
                    && !syncFuture.isCancelled()) {
                // A positive delay means the task has not started. A running task has a delay of
                // zero or less and is not cancelled; the new run then queues behind it, because
                // the executor has one thread.
                if (syncFuture.getDelay(TimeUnit.MILLISECONDS) > 0 ) {
                    // The pending sync has not started yet, so it is cancelled
                    // without interrupting and scheduled again below.
                    syncFuture.cancel(false);
                }
            }

            if (delay) {
                // delay=true gives 15 seconds; delay=false gives 0, which starts as soon as the
                // executor thread is free.
                delayTime = 15;
            }

            syncFuture = executor.schedule(syncTask, delayTime, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs a sync right away unless one is already running, and waits for it to finish.
     * Throws a {@link NoNetworkConnectionException} if there is no data connection.
     */
    @SneakyThrows
    public final void waitForSync() {
        // Without an active, available and connected network, no sync is scheduled and the caller
        // gets NoNetworkConnectionException.
        if (connectivityManager.getActiveNetworkInfo() == null
                || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            //no data connection, so no sync is attempted
            throw new NoNetworkConnectionException("No data connection available, so not attempting to sync");
        }

        ScheduledFuture<?> future;
        // A running sync is joined. Anything else (none, finished, cancelled or still waiting) is
        // replaced by an immediate run. The nested synchronized in scheduleSync re-enters this
        // same monitor.
        synchronized (lock) {
            future = this.syncFuture;
            if (future == null
                    || future.isDone()
                    || future.isCancelled()
                    || future.getDelay(TimeUnit.MILLISECONDS) > 0) {
                // no sync is running; schedule a new one right away and replace it.
                scheduleSync(false);
                // Taken under the lock, so the future waited on is the one just scheduled even if
                // another thread schedules again afterwards.
                future = this.syncFuture;
            }
        }

        try {
            // Blocks until that run finishes. If cancelSync cancels it, the CancellationException
            // propagates.
            future.get();
        } catch (InterruptedException e) {
            // @SneakyThrows lets checked exceptions such as this one escape even though the method
            // declares none.
            throw e;
        } catch (CancellationException e) {
            throw e;
        } catch (ExecutionException e) {
            // rethrow what made the sync fail
            Throwable cause = e.getCause();
            // A failing Exception is rethrown as is, so callers see the sync's own failure. Any
            // other Throwable is wrapped.
            if (cause instanceof Exception) {
                throw (Exception)cause;
            } else {
                throw new Exception(cause);
            }
        }
    }

    public final boolean isNetworkAvailable() {
        // Uses the same three conditions that waitForSync checks, inverted.
        return (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected());
    }


    public final void cancelSync() {
        synchronized (lock) {
            if (syncFuture != null) {
                // Interrupts a running sync. syncFuture keeps the reference, so later calls see it
                // as cancelled and schedule a fresh run.
                syncFuture.cancel(true);
            }
        }
    }

    public final SynchronizationMessage buildSyncMessage() {
        try {
            final SynchronizationMessage outgoing = new SynchronizationMessage();
            outgoing.setJournalEntries(new LinkedList<WireJournalEntry>());
            outgoing.setLastSynchronizedDate(getLastSynchronized());


            // Reading the date and querying the journal happen in one transaction, so the
            // generated date and the entry set belong together.
            TransactionManager.callInTransaction(
                    databaseHelper.getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            // Set before the query runs. After a successful POST,
                            // deleteEntriesBefore uses this date as its inclusive cut-off.
                            outgoing.setGeneratedDate(new Date());
                            // Every journal entry is read, oldest first; collapseEntries and
                            // filterDeletedEntries both rely on this order.
                            List<JournalEntry> unsynchronizedEntries = journalDao
                                    .queryBuilder()
                                    .orderBy("performed_at", true)
                                    .query();

                            // Collapsing comes first, then filtering. For example, INSERT A1,
                            // UPDATE A1, DELETE A1 collapses to INSERT A1, DELETE A1, and
                            // filtering removes both.
                            List<JournalEntry> collapsedEntries = collapseEntries(unsynchronizedEntries);
                            List<JournalEntry> filteredEntries = filterDeletedEntries(collapsedEntries);

                            for (JournalEntry entry : filteredEntries) {
                                WireJournalEntry wireJournalEntry = toWireEntry(entry);
                                outgoing.getJournalEntries().add(wireJournalEntry);
                            }

                            return null;
                        }
                    });

            return outgoing;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Given a list of journal entries sorted by performed date, drops any insert or update
     * for an entity that already has an entry kept earlier in the list.
     *
     * @param unsynchronizedEntries
     * @return
     */
    public static List<JournalEntry> collapseEntries(List<JournalEntry> unsynchronizedEntries) {
        // Each entry is checked against the kept entries, newest first, for one with the same
        // entity name and primary key. The check skips an INSERT or UPDATE whatever operation that
        // earlier entry had, while a DELETE is always kept. For example, INSERT A1 at t1, UPDATE
        // A1 at t2, DELETE A1 at t3 gives INSERT A1 at t1 and DELETE A1 at t3.
        List<JournalEntry> collapsedEntries = new ArrayList<JournalEntry>();

        outer: for (JournalEntry e : unsynchronizedEntries) {
            //if the entry is an insert or update and an earlier entry for the same
            //entity was kept, skip this entry.

            //search the kept entries from the end backwards.
            for (int i = collapsedEntries.size() - 1; i >= 0; i--) {
                JournalEntry previous = collapsedEntries.get(i);

                // With input sorted ascending, as buildSyncMessage supplies it, this is never
                // true. It only ends the search early for out-of-order input.
                if (e.getPerformedAt().before(previous.getPerformedAt())) {
                    //the list is sorted by performed date, if the next date is
                    //earlier than the previous, then add and move to the next entry.
                    break;
                }

                if (e == previous) {
                    //the same entry object, go to the previous item
                    continue;
                }

                if (!e.getEntityName().equals(previous.getEntityName())) {
                    //different entities, go to the next previous item
                    continue;
                }

                if(!e.getPrimaryKey().equals(previous.getPrimaryKey())) {
                    //different primary keys, go to the previous item
                    continue;
                }

                // The current entry is dropped without being added. The later state still reaches
                // the server, because toWireEntry loads the row's current data for the kept entry.
                if ((e.getOperation() == JournalEntry.Operation.UPDATE || e.getOperation() == JournalEntry.Operation.INSERT)) {
                    //an earlier entry exists for this entity, so the current entry is discarded
                    continue outer;
                }
            }

            //the entry is not useless, so add it to the list
            collapsedEntries.add(e);
        }
        return collapsedEntries;
    }

    /**
     * Drops inserts and updates of entities that are deleted later in the list, and
     * deletes of entities that were inserted earlier in the list.
     *
     * @param entries
     * @return a new List of JournalEntries
     */
    public static List<JournalEntry> filterDeletedEntries(List<JournalEntry> entries) {
        // Holds every INSERT seen so far. A later DELETE that matches one of them by name and key
        // is dropped.
        List<JournalEntry> filteredEntries = new ArrayList<JournalEntry>();
        List<JournalEntry> deletedInserts = new ArrayList<JournalEntry>();

        // Example: INSERT A1, DELETE A1, UPDATE B2. The INSERT is dropped because a DELETE of A1
        // follows, the DELETE is dropped because A1 was inserted earlier, and only UPDATE B2
        // remains. By contrast, UPDATE A1 followed by DELETE A1 leaves just the DELETE.
        for (int i = 0; i < entries.size(); i++) {
            JournalEntry next = entries.get(i);

            if(next.getOperation() == JournalEntry.Operation.DELETE) {
                //drop the delete if the entity was inserted earlier in the list
                for (JournalEntry deleted : deletedInserts) {

                    if(next.getEntityName().equals(deleted.getEntityName())
                            && next.getPrimaryKey().equals(deleted.getPrimaryKey())) {

                        //the entity was inserted earlier
                        next = null;
                        break;
                    }
                }

            } else {
                if(next.getOperation() == JournalEntry.Operation.INSERT) {
                    //remember the insert, so a later delete of the entity is dropped too
                    deletedInserts.add(next);
                }

                // The sublist starts at the current entry. It cannot match itself, because this
                // branch only sees INSERT and UPDATE entries.
                for (JournalEntry laterEntry : entries.subList(i, entries.size())) {
                    if(next.getEntityName().equals(laterEntry.getEntityName())
                            && next.getPrimaryKey().equals(laterEntry.getPrimaryKey())
                            && laterEntry.getOperation() == JournalEntry.Operation.DELETE) {

                        //this is an insert or update for an entity that is deleted later, so skip it.
                        next = null;
                        break;
                    }
                }
            }

            if ( next != null) {
                filteredEntries.add(next);
            }
        }

        return filteredEntries;
    }

    /**
     * Deletes all {@link com.motorola.gault.model.JournalEntry}s performed at or
     * before the date passed in.
     *
     * @param generatedDate the newest performed date to delete
     */
    public final void deleteEntriesBefore(Date generatedDate) {
        try {
            // Only the id column is loaded. The comparison is inclusive, so an entry performed
            // exactly at generatedDate is deleted too.
            List<JournalEntry> entries = journalDao
                    .queryBuilder()
                    .selectColumns("id")
                    .where()
                    .le("performed_at", generatedDate)
                    .query();

            // Nothing matches, so deleteIds is not called.
            if (entries.size() == 0) return;

            final List<Integer> idList = new ArrayList<Integer>(entries.size());
            for (JournalEntry e : entries) {
                idList.add(e.getId());
            }

            journalDao.deleteIds(idList);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }



    public final void applyEntry(WireJournalEntry msg) throws SQLException {
        // Dispatches on the entry's runtime subclass; a WireJournalEntry of any other subclass is
        // ignored.
        if (msg instanceof WireDeleteJournalEntry) {
            WireDeleteJournalEntry delete = (WireDeleteJournalEntry) msg;

            // A delete carries only a type name and a key string, which are resolved through
            // findEntityClass and then parseKey with the DAO's id class.
            Class<?> clazz = findEntityClass(delete.getType());
            if (clazz == null) {
                //unknown entity types are skipped
                GaultLn.logWarning("Unknown entityName %s given in delete operation", delete.getType());
            } else {
                JournalingDao dao = (JournalingDao) databaseHelper.getDao(clazz);
                List<Object> deleteIds = Arrays.asList(parseKey(
                        delete.getPrimaryKey(),
                        dao.getIdClass()));

                dao.deleteIdsWithoutJournal(deleteIds, true);
            }
        } else if (msg instanceof WireUpdateJournalEntry) {
            WireUpdateJournalEntry update = ((WireUpdateJournalEntry) msg);
            JournaledModel incMod = update.getData();

            // Inserts and updates carry the full model object, and the DAO is chosen by that
            // object's runtime class.
            JournalingDao dao = (JournalingDao) databaseHelper.getDao(incMod.getClass());
            // An entry whose model has no id is logged and skipped rather than failing the whole
            // transaction.
            if (dao.extractId(incMod) == null) {
                GaultLn.logWarning("When applying a journal entry, the ID must be set. "
                        + "This update journal entry has a null ID. model class: "
                        + incMod.getClass().getName());
            } else {
                dao.updateWithoutJournal(incMod, true);
            }

        } else if (msg instanceof WireInsertJournalEntry) {
            WireInsertJournalEntry insert = ((WireInsertJournalEntry) msg);
            JournaledModel incMod = insert.getData();

            JournalingDao dao = (JournalingDao) databaseHelper.getDao(incMod.getClass());
            if (dao.extractId(incMod) == null) {
                GaultLn.logWarning("When applying a journal entry, the ID must be set. "
                        + "This insert journal entry has a null ID. model class: "
                        + incMod.getClass().getName());
            } else {
                dao.createOrUpdateWithoutJournal(incMod, true);
            }
        }
    }



    /**
     * INSERT and UPDATE entries send the row as it is now, loaded by key, not its values when the
     * entry was recorded. DELETE entries send only the type name and key.
     */
    public final WireJournalEntry toWireEntry(JournalEntry entry) {
        try {
            WireJournalEntry incomingResult;
            if (entry.getOperation() == JournalEntry.Operation.INSERT) {
                WireInsertJournalEntry incomingInsertJournalEntryTwo = new WireInsertJournalEntry();
                incomingInsertJournalEntryTwo.setPerformedAt(entry.getPerformedAt());
                Class<?> clazz = findEntityClass(entry.getEntityName());
                assert clazz != null;

                JournalingDao dao = (JournalingDao) databaseHelper.getDao(clazz);
                JournaledModel data = (JournaledModel) dao
                        .queryForId(parseKey(entry.getPrimaryKey(), dao.getIdClass()));
                // Inserts and updates of rows deleted later in the same batch were already removed
                // by filterDeletedEntries. Any other missing row aborts the buildSyncMessage
                // transaction and with it the sync.
                if (data == null) {
                    throw new RuntimeException("failed to get model data for journal entry, class "
                            + clazz.getName() + " id " + entry.getPrimaryKey());
                }
                incomingInsertJournalEntryTwo.setData(data);

                incomingResult = incomingInsertJournalEntryTwo;
            } else if (entry.getOperation() == JournalEntry.Operation.UPDATE) {
                WireUpdateJournalEntry incomingUpdateJournalEntryTwo = new WireUpdateJournalEntry();
                incomingUpdateJournalEntryTwo.setPerformedAt(entry.getPerformedAt());
                Class<?> clazz = findEntityClass(entry.getEntityName());
                assert clazz != null;

                JournalingDao dao = (JournalingDao) databaseHelper.getDao(clazz);
                JournaledModel data = (JournaledModel) dao
                        .queryForId(parseKey(entry.getPrimaryKey(), dao.getIdClass()));
                if (data == null) {
                    throw new RuntimeException("failed to get model data for journal entry, class "
                            + clazz.getName() + " id " + entry.getPrimaryKey());
                }
                incomingUpdateJournalEntryTwo.setData(data);

                incomingResult = incomingUpdateJournalEntryTwo;
            } else if (entry.getOperation() == JournalEntry.Operation.DELETE) {
                WireDeleteJournalEntry incomingDeleteJournalEntryTwo = new WireDeleteJournalEntry();
                incomingDeleteJournalEntryTwo.setPerformedAt(entry.getPerformedAt());
                incomingDeleteJournalEntryTwo.setPrimaryKey(entry.getPrimaryKey());
                incomingDeleteJournalEntryTwo.setType(entry.getEntityName());


                incomingResult = incomingDeleteJournalEntryTwo;
            } else {
                throw new RuntimeException("Unknown journal operation: "
                        + entry.getOperation());
            }
            return incomingResult;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object parseKey(String key, Class keyClazz) {
        Object answer;
        if (UUID.class.equals(keyClazz)) {
            answer = UUID.fromString(key);
        } else {
            try {
                Constructor ctor = keyClazz.getConstructor(String.class);
                answer = ctor.newInstance(key);
            } catch (SecurityException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                // Reached for key classes without a String constructor; the other reflective
                // failures above are wrapped unchanged.
                throw new RuntimeException("Do not know how to make an instance of " + keyClazz
                        + " from a string");
            }
        }
        return answer;
    }

    /**
     * The stored time of the last synchronization with the server
     *
     * @return the timestamp of the last synchronization, or null if there is none
     */
    public final Date getLastSynchronized() {
        // -1 marks a missing value. syncTask treats the resulting null as a reason to run a full
        // sync.
        long lastSynchronized = preferences.getLong("lastSynchronized", -1);
        return lastSynchronized == -1 ? null : new Date(lastSynchronized);
    }

    public final void setLastSynchronized(Date lastSynchronized) {
        SharedPreferences.Editor edit = preferences.edit();
        // Passing null removes the stored time, so the next sync is a full one.
        if (lastSynchronized == null) {
            edit.remove("lastSynchronized");
        } else {
            edit.putLong("lastSynchronized", lastSynchronized.getTime());
        }
        boolean committed = edit.commit();
        assert committed;
    }

    /**
     * Finds the registered sub type of JournaledModel with the given type name
     *
     * @param s the sub type name of the model class
     * @return the model class, or null if there is none
     */
    private Class<?> findEntityClass(String s) {
        // Looks through the subtypes that smileMapper's annotation introspector finds registered
        // on JournaledModel. The first exact name match wins, and null is returned when none
        // matches: applyEntry then logs and skips the entry, and toWireEntry only asserts.
        Class<?> answer = null;
        Class<JournaledModel> j = JournaledModel.class;

        final AnnotationIntrospector introspector = smileMapper.getDeserializationConfig().getAnnotationIntrospector();

        for (org.codehaus.jackson.map.jsontype.NamedType namedType : introspector
                .findSubtypes((org.codehaus.jackson.map.introspect.Annotated) AnnotatedClass.construct(j, introspector, smileMapper.getSerializationConfig()))) {
            if (s.equals(namedType.getName())) {
                answer = namedType.getType();
                break;
            }
        }
        return answer;
    }


    /**
     * @return version code from the AndroidManifest.xml, using the PackageManager.  If nothing
     *         could be found, returns -1.
     */
    private int readVersionCode() {
        int result;

        try {
            // Any failure in the package lookup, not only a missing package, falls back to -1
            // below.
            PackageInfo info = this.application.getPackageManager().getPackageInfo(
                    this.application.getPackageName(), 0);
            result = info.versionCode;
        } catch (Exception e) {
            // fall back to -1 if the version code cannot be read
            GaultLn.logExceptionWithMessage(e,
                    "Could not get the version code for the application");
            result = -1;
        }

        return result;
    }

    public final boolean hasNewerVersion() {
         // True only after a sync response has reported a higher code. For example, latest 12
         // against this install's 10 gives true; before any response, latest is -1, which gives
         // false.
         return latestVersionCode > this.versionCode;
    }

    /**
     * Builds the Accept header from the media types of every converter that can read entityType. A
     * charset is stripped, so text/plain;charset=ISO-8859-1 is sent as text/plain.
     */
    static class AcceptHeaderRequestCallback implements RequestCallback {
    	/**
    	 * The class is static, so it reaches the converters through this reference to the owning
    	 * helper.
    	 */
    	final JournalHelper helper;
    	AcceptHeaderRequestCallback(JournalHelper journalHelper, Class<?> entityType)
        {
            super();
            helper = journalHelper;
            this.entityType = entityType;
        }
    	private final Class<?> entityType;

        @Override
        @SuppressWarnings("unchecked")
        public void doWithRequest(ClientHttpRequest outputMessage) throws IOException {
            if (entityType != null) {
                List<MediaType> allSupportedMediaTypes = new ArrayList<MediaType>();
                for (HttpMessageConverter messageConverter : helper.restTemplate.getMessageConverters()) {
                    // A null media type asks only whether the converter handles the class at all.
                    if (messageConverter.canRead(entityType, (MediaType) null)) {
                        for (MediaType supportedMediaType : (List<MediaType>) messageConverter.getSupportedMediaTypes()) {
                            if (supportedMediaType.getCharSet() != null) {
                                supportedMediaType = new MediaType(
                                        supportedMediaType.getType(), supportedMediaType.getSubtype());
                            }
                            allSupportedMediaTypes.add(supportedMediaType);
                        }
                    }
                }
                // The collected list is sorted by specificity before it is written into the request headers.
                if (!allSupportedMediaTypes.isEmpty()) {
                    // Sorted so that more specific types come first. With a null entityType, or no
                    // matching converter, no Accept header is set.
                    MediaType.sortBySpecificity(allSupportedMediaTypes);
                    outputMessage.getHeaders().setAccept(allSupportedMediaTypes);
                }
            }
        }
    }

    /**
     * Adds writing of the request body to the Accept header handling. syncTask uses it to POST the
     * outgoing SynchronizationMessage.
     */
    static class HttpEntityRequestCallback extends AcceptHeaderRequestCallback {
        private final HttpEntity<Object> entity;


        @SuppressWarnings("rawtypes")
        public HttpEntityRequestCallback(JournalHelper journalHelper, Object requestBody, Class<?> entityType) {
            super(journalHelper, entityType);
            // A body that is already an HttpEntity is used as is. Other bodies are wrapped, and null
            // falls back to HttpEntity.EMPTY.
            if (requestBody instanceof HttpEntity) {
                this.entity = (HttpEntity<Object>) requestBody;
            } else if (requestBody != null) {
                this.entity = new HttpEntity<Object>(requestBody);
            } else {
                this.entity = HttpEntity.EMPTY;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void doWithRequest(ClientHttpRequest outputMessage) throws IOException {
            super.doWithRequest(outputMessage);

            // With no body, the entity headers are still copied into the request.
            if (!entity.hasBody()) {
                // No body: copy the entity headers into the request and send an
                // empty content length if none is set.
                HttpHeaders httpHeaders = outputMessage.getHeaders();
                HttpHeaders entityHeaders = entity.getHeaders();

                if (!entityHeaders.isEmpty()) {
                    httpHeaders.putAll(entityHeaders);
                }

                long contentLength = httpHeaders.getContentLength();
                // -1 means no content length is set; 0 is sent instead.
                if (contentLength == -1) {
                    httpHeaders.setContentLength(0);
                }
            } else {
                Object requestBody = entity.getBody();
                Class<?> requestType = requestBody.getClass();
                HttpHeaders httpHeaders = entity.getHeaders();
                // For a plain body wrapped in a new HttpEntity, as in syncTask, there are no
                // headers. The content type is then null, and the first converter that can write
                // the body's class picks its own media type.
                MediaType requestContentType = httpHeaders.getContentType();
                for (HttpMessageConverter messageConverter : helper.restTemplate.getMessageConverters()) {
                    if (messageConverter.canWrite(requestType, requestContentType)) {
                        if (!httpHeaders.isEmpty()) {
                            outputMessage.getHeaders().putAll(httpHeaders);
                        }

                        HttpMessageConverter<Object> objectMessageConverter = messageConverter;
                        objectMessageConverter.write(requestBody, requestContentType, outputMessage);
                        return;
                    }
                }
                String message = "Could not write request: no suitable HttpMessageConverter found for request type [" +
                        requestType.getName() + "]";
                if (requestContentType != null) {
                    message += " and content type [" + requestContentType + "]";
                }
                // When no converter can write the body, the request is never sent and the sync
                // task fails with this exception.
                throw new RestClientException(message);
            }

        }
    }
}
