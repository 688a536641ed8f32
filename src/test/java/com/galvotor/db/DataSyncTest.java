/*
 * Exercises the app's local database after Alice logs in to the spring conference through the real
 * screens against the stub server. The download fills the events and a messages job adds a message
 * row. A pending attend action is sent by Action.syncAll, and update and delete notifications
 * handled by NotificationSyncService change and drop event rows. A first manual core-data sync run
 * through ConferenceSyncAdapter fetches an event added on the server afterwards. Tests that edit
 * the lists store.all returns, in place, take their additions out again in a finally block.
 */
package com.galvotor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Message;
import com.galvotor.db.models.actions.EventAttendYes;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.stubserver.Store;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.syncadapters.ConferenceSyncAdapter;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/**
 * The data layer in the app (Android helper, ConferenceProvider) after a real login and the
 * conference download. The shared server's data that a test changes is put back afterwards.
 */
public class DataSyncTest extends AppTest {
    /**
     * Set by openSpring. Every test calls it before touching the database, since the model lookups
     * take this config.
     */
    private Config mConfig;

    /**
     * Alice is server user 1, as the _user_id checks below assume. The home screen is a
     * BaseActivity whose config names the conference and account used by the queries.
     */
    private void openSpring() throws Exception {
        mConfig = ((BaseActivity) openHome("alice@example.com", "alice123", "spring")).getConfig();
    }

    @Test
    public void downloadAndSyncJobsFillTheDatabaseTheProviderQueries() throws Exception {
        openSpring();
        // The download brings the seed's seven spring events, but message 1001 is not among the
        // downloaded data; it only arrives through the messages job.
        assertEquals(7, Event.findAllByParams(mConfig, new HashMap<>()).size());
        assertNull(Message.findById(mConfig, 1001));

        // The row is asserted on the next line, so execute has finished its work when it returns;
        // the job leaves message 1001 with sender id 2.
        new SyncMessagesJob(mConfig, 1, null).execute();
        assertEquals(2, Message.findById(mConfig, 1001).getFromId());
    }

    @Test
    public void pendingActionIsSentBySyncAll() throws Exception {
        openSpring();
        // Queues an attend-yes for event 203 locally and marks it pending, so syncAll has
        // something to send.
        Action action = EventAttendYes.newAction(mConfig, 203);
        action.setSyncStateId(Action.SYNC_STATE_PENDING);
        action.save();

        // Holds the server's schedule list so the finally block can take the entry out again, even
        // when an assertion fails.
        List<JsonObject> schedule = sServer.store().all("spring", "schedule");
        try {
            Action.syncAll(mConfig);
            // A sent action leaves the local table, and the server's schedule holds event 203 for
            // user 1.
            assertTrue(Action.findAllByParams(mConfig, new HashMap<>()).isEmpty());
            assertTrue(schedule.stream().anyMatch(o -> o.get("id").getAsLong() == 203 && o.get("_user_id").getAsLong() == 1));
        } finally {
            schedule.removeIf(o -> o.get("id").getAsLong() == 203);
        }
    }

    @Test
    public void notificationsUpdateAndDeleteRows() throws Exception {
        // Both copies are inserted before login, so the download brings them into the database
        // with the ids the store gave them.
        Store store = sServer.store();
        List<JsonObject> events = store.all("spring", "events");
        JsonObject kept = store.insert("spring", "events", copy(events.get(0)));
        JsonObject dropped = store.insert("spring", "events", copy(events.get(0)));
        List<JsonObject> notes = store.all("spring", "update_notifications");
        List<JsonObject> deletes = store.all("spring", "delete_notifications");
        try {
            openSpring();
            // After login the server moves one event's start and marks it touched, removes the
            // other, and posts one update and one delete notification naming them.
            kept.addProperty("start", "2030-01-01T09:00:00Z");
            store.touch(kept);
            events.remove(dropped);
            store.insert("spring", "update_notifications", notification("EVENT_UPDATED_CONFERENCE", kept));
            store.insert("spring", "delete_notifications", notification("EVENT_DELETED_CONFERENCE", dropped));

            // as SyncCoreDataTask starts it
            Intent intent = new Intent(app(), NotificationSyncService.class);
            // The conference id and the core-data flag are the extras the service reads.
            // runStartedServices runs its onHandleIntent on this thread, so the rows are changed
            // by the next line.
            intent.putExtra("conference_id", mConfig.getConferenceId());
            intent.putExtra("SYNC_CORE_DATA_KEY", true);
            app().startService(intent);
            runStartedServices();

            // The updated event carries the new start, and the deleted one is gone from the local
            // table.
            assertEquals("2030-01-01T09:00:00Z", Event.findById(mConfig, kept.get("id").getAsLong()).getStart());
            assertNull(Event.findById(mConfig, dropped.get("id").getAsLong()));
        } finally {
            // Removing an object the list no longer holds just returns false, so dropped can be
            // removed twice without harm.
            events.remove(kept);
            events.remove(dropped);
            notes.clear();
            deletes.clear();
        }
    }

    @Test
    public void firstSyncFetchesEveryPageFromTheFirst() throws Exception {
        openSpring();
        List<JsonObject> events = sServer.store().all("spring", "events");
        // Added after the download, so the app knows nothing of this event until a sync fetches
        // it.
        JsonObject added = sServer.store().insert("spring", "events", copy(events.get(0)));
        try {
            Bundle extras = new Bundle();
            extras.putBoolean(BaseSyncAdapter.MANUAL_SYNC_KEY, true);
            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, ConferenceSyncAdapter.SYNC_TYPE_CORE_DATA);
            extras.putLong(BaseSyncAdapter.CONFERENCE_ID_KEY, mConfig.getConferenceId());
            // Marks the manual core-data sync of this conference as a first sync. The test expects
            // the adapter then to fetch from the first page rather than from its last sync mark.
            extras.putBoolean(ConferenceSyncAdapter.FIRST_SYNC_KEY, true);
            // Calls onPerformSync directly on this thread with a fresh SyncResult; the authority
            // string is passed as written and the provider client is null.
            new ConferenceSyncAdapter(app(), true).onPerformSync(mConfig.getAccount(), extras,
                    "com.galvotor.software.contentproviders.ConferenceProvider", null, new SyncResult());
            assertNotNull(Event.findById(mConfig, added.get("id").getAsLong()));
        } finally {
            events.remove(added);
        }
    }

    /**
     * The returned copy lacks id and updated_on, so the store gives the insert its own id, which
     * the tests later look up. The source event is left as it was.
     */
    private static JsonObject copy(JsonObject event) {
        JsonObject o = event.deepCopy();
        o.remove("id");
        o.remove("updated_on");
        return o;
    }

    /**
     * Builds one notification record. The type goes in notification_type, action_type is deleted
     * when the type contains DELETED and updated otherwise, action_time is the store's current
     * time, and target_ids holds the target's single id. For EVENT_DELETED_CONFERENCE, action_type
     * is deleted.
     */
    private JsonObject notification(String type, JsonObject target) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_type", type);
        n.addProperty("action_type", type.contains("DELETED") ? "deleted" : "updated");
        n.addProperty("action_time", sServer.store().now());
        JsonArray ids = new JsonArray();
        ids.add(target.get("id"));
        n.add("target_ids", ids);
        return n;
    }
}
