package com.galvotor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import com.galvotor.stubserver.StubServer;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

/**
 * The data layer in the app (Android helper, ConferenceProvider), after a real login and the
 * conference download, against a stand-in server of its own, since these tests change its data.
 */
public class DataSyncTest extends AppTest {
    private StubServer mServer;
    private Config mConfig;

    @Before
    public void openSpring() throws Exception {
        mServer = StubServer.start(0);
        System.setProperty("galvotor.endpoint", mServer.getEndpointPattern());
        mConfig = ((BaseActivity) openHome("alice@example.com", "alice123", "spring")).getConfig();
    }

    @After
    public void restoreServer() {
        System.setProperty("galvotor.endpoint", sServer.getEndpointPattern());
        mServer.stop();
    }

    @Test
    public void downloadAndSyncJobsFillTheDatabaseTheProviderQueries() throws Exception {
        assertEquals("Opening Keynote", Event.findById(mConfig, 201).getTitle());
        assertEquals(7, Event.findAllByParams(mConfig, new HashMap<>()).size());
        assertNull(Message.findById(mConfig, 1001));

        new SyncMessagesJob(mConfig, 1, null).execute();
        assertEquals("Welcome", Message.findById(mConfig, 1001).getSubject());
    }

    @Test
    public void pendingActionIsSentBySyncAll() throws Exception {
        Action action = EventAttendYes.newAction(mConfig, 203);
        action.setSyncStateId(Action.SYNC_STATE_PENDING);
        action.save();

        Action.syncAll(mConfig);
        boolean attending = false;
        for (ItemDTO item : Galvotor.getInstance(mConfig).getService().schedule().body()) {
            attending |= item.id == 203;
        }
        assertTrue(attending);
        assertTrue(Action.findAllByParams(mConfig, new HashMap<>()).isEmpty());
    }

    @Test
    public void notificationsUpdateAndDeleteRows() throws Exception {
        Store store = mServer.store();
        JsonObject keynote = Store.first(store.all("spring", "events"), "id", 201);
        keynote.addProperty("name", "Opening Keynote (moved)");
        store.touch(keynote);
        store.all("spring", "events").remove(Store.first(store.all("spring", "events"), "id", 207));
        store.insert("spring", "update_notifications", notification("EVENT_UPDATED_CONFERENCE", 201));
        store.insert("spring", "delete_notifications", notification("EVENT_DELETED_CONFERENCE", 207));

        // as SyncCoreDataTask starts it
        Intent intent = new Intent(app(), NotificationSyncService.class);
        intent.putExtra("conference_id", mConfig.getConferenceId());
        intent.putExtra("SYNC_CORE_DATA_KEY", true);
        app().startService(intent);
        runStartedServices();

        assertEquals("Opening Keynote (moved)", Event.findById(mConfig, 201).getTitle());
        assertNull(Event.findById(mConfig, 207));
    }

    private JsonObject notification(String type, long targetId) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_type", type);
        n.addProperty("action_type", type.contains("DELETED") ? "deleted" : "updated");
        n.addProperty("action_time", mServer.store().now());
        JsonArray ids = new JsonArray();
        ids.add(targetId);
        n.add("target_ids", ids);
        return n;
    }
}
