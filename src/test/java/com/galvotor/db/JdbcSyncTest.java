/*
 * Checks that sync jobs writing through JdbcDbHelper leave rows in SQLite, and that DbDemoRun
 * prints the expected lines. Each test gets a fresh StubServer and two in-memory SQLite
 * connections, one with the conference schema and one with the galvotor schema. setUp creates them
 * and tearDown closes them. login builds an AppConfigImpl that points at the server, holds both
 * helpers and carries a logged-in user's token and ids; every job is built with such a config and
 * runs against it.
 */
package com.galvotor.db;

import static org.junit.Assert.assertTrue;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.db.gen.ConferenceDatabase;
import com.galvotor.db.gen.GalvotorDatabase;
import com.galvotor.db.jobs.*;
import com.galvotor.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import okhttp3.logging.HttpLoggingInterceptor;

/** The sync jobs and DbDemo through the JDBC helpers, against a stand-in server of their own. */
public class JdbcSyncTest {
    private StubServer mServer;
    private Connection mConference;
    private Connection mGalvotor;

    @Before
    public void setUp() throws Exception {
        Class.forName("org.sqlite.JDBC"); // registers it for this class loader, after Robolectric's
        mServer = StubServer.start(0);
        // Each ":memory:" connection is its own empty database, so the two schemas stay apart and
        // disappear when tearDown closes them.
        mConference = DriverManager.getConnection("jdbc:sqlite::memory:");
        mGalvotor = DriverManager.getConnection("jdbc:sqlite::memory:");
        new JdbcDbHelper(mConference).executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
        new JdbcDbHelper(mGalvotor).executeSqlStatements(GalvotorDatabase.CREATE_STATEMENTS);
    }

    @After
    public void tearDown() throws Exception {
        mConference.close();
        mGalvotor.close();
        mServer.stop();
    }

    @Test
    public void dbDemoPrintsAUsersNamesAndTags() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so even a failing run hands
        // stdout back to later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // DbDemoRun starts its own server and opens its own database files, so this test does
            // not use the server or connections from setUp.
            DbDemoRun.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the end of the output is checked, so anything printed before the demo's last lines
        // is ignored. The message argument shows the whole output on failure.
        assertTrue(printed.toString(), printed.toString().endsWith("413702\nGrace\nGray\nRobotics\nCloud\n"));
    }

    @Test
    public void eachSyncJobKindWritesItsRows() throws Exception {
        // The seed is extended before the jobs run. One notification goes into each of the three
        // notification collections, and a message is copied and re-addressed from a user to the
        // exhibitor id that carol's config carries, so the jobs that read these collections have
        // records to write.
        JsonObject note = new JsonObject();
        note.addProperty("notification_type", "EVENT_UPDATED_CONFERENCE");
        note.addProperty("action_type", "updated");
        note.addProperty("action_time", mServer.store().now());
        note.add("target_ids", new JsonArray());
        // deepCopy leaves the stored message unchanged while the copy loses _user_id and gains
        // _exhibitor_id.
        JsonObject message = mServer.store().all("spring", "messages").get(0).deepCopy();
        message.remove("_user_id");
        message.addProperty("_exhibitor_id", 301);
        mServer.store().insert("spring", "messages", message);
        for (String coll : new String[] {"update_notifications", "delete_notifications", "my_notifications"}) {
            // Each collection gets its own copy, so the three stored records are separate objects.
            mServer.store().insert("spring", coll, note.deepCopy());
        }

        // alice runs most jobs, carol carries an exhibitor id for the exhibitor-side jobs, and dan
        // runs SyncPostLikesJob.
        AppConfigImpl alice = login("alice@example.com", "alice123", null);
        AppConfigImpl carol = login("carol@example.com", "carol123", 301L);
        AppConfigImpl dan = login("dan@example.com", "dan123", null);
        // Each entry pairs a job with the table it must fill. Several jobs share a table (users,
        // events, messages, posts, my_items, notifications).
        Object[][] jobs = {
                {new SyncUsersJob(alice, 1, null), "users"}, {new SyncEventsJob(alice, 1, null), "events"},
                {new SyncExhibitorsJob(alice, 1, null), "exhibitors"}, {new SyncPostersJob(alice, 1, null), "posters"},
                {new SyncPostsJob(alice, 1, null), "posts"}, {new SyncLocationsJob(alice, 1, null), "features"},
                {new SyncCollateralJob(alice, 1, null), "collateral"}, {new SyncMapsJob(alice, 1), "maps"},
                {new SyncMenuItemsJob(alice), "menu_items"}, {new SyncUiSectionsJob(alice), "ui_sections"},
                {new SyncAccountTagsJob(alice), "account_tags"}, {new SyncSurveysJob(alice), "surveys"},
                {new SyncFeedEntriesJob(alice), "feed_entries"}, {new SyncLeaderboardJob(alice), "leaderboard"},
                {new SyncCheckInsJob(alice, 1, null), "check_ins"}, {new SyncMessagesJob(alice, 1, null), "messages"},
                {new SyncMeetingsJob(alice, 1, null), "events"}, {new SyncNotesJob(alice, 1, null), "notes"},
                {new SyncMyContactsFromNetworkJob(alice), "my_items"}, {new SyncMyScheduleFromNetworkJob(alice), "my_items"},
                {new SyncMyExhibitorsFromNetworkJob(alice), "my_items"}, {new SyncMyPostersFromNetworkJob(alice), "my_items"},
                {new SyncPostLikesJob(dan), "my_items"}, {new SyncMainUserJob(alice), "users"},
                {new SyncUpdateNotificationsJob(alice), "notifications"},
                {new SyncDeleteNotificationsJob(alice), "notifications"},
                {new SyncMyNotificationsJob(alice), "notifications"},
                {new SyncCurrentConferenceJob(alice), "conferences"}, {new SyncJanrainProvidersJob(alice), "janrain_providers"},
                {new SyncJanrainAuthsFromNetworkJob(alice), "janrain_auths"},
                {new SyncMyExhibitorsJob(carol), "exhibitors"}, {new SyncLeadsJob(carol), "leads"},
                {new SyncExhibitorMessagesJob(carol, 1, null), "messages"}, {new SyncPostNotesJob(carol, 1, null), "posts"},
        };
        for (Object[] job : jobs) {
            // The table is emptied right before each job, so a count above zero can only come from
            // this job and not from an earlier one that wrote the same table.
            connection((String) job[1]).createStatement().execute("DELETE FROM " + job[1]);
            ((SyncJob) job[0]).execute();
            // The assertion message is the job's class name, so a failure names the job that wrote
            // nothing.
            try (ResultSet rows = connection((String) job[1]).createStatement().executeQuery("SELECT count(*) FROM " + job[1])) {
                assertTrue(job[0].getClass().getSimpleName(), rows.getInt(1) > 0);
            }
        }
    }

    private AppConfigImpl login(String email, String password, Long exhibitorId) throws Exception {
        AppConfigImpl config = new AppConfigImpl();
        // The "spring" subdomain serves both the login and the later calls.
        config.setEndpoint(String.format(mServer.getEndpointPattern(), "spring"));
        config.setLogLevel(HttpLoggingInterceptor.Level.NONE);
        // The helpers are registered under "conference" and "galvotor", matching the two
        // connections from setUp.
        config.setDbHelper("conference", new JdbcDbHelper(mConference));
        config.setDbHelper("galvotor", new JdbcDbHelper(mGalvotor));
        LoginForm form = new LoginForm();
        form.setEmail(email);
        form.setPassword(password);
        UserDTO user = AuthUtils.login(Galvotor.getInstance(config), form);
        // Token and user id come from the login reply. Conference id and exhibitor id are set
        // afterwards, and exhibitorId stays null for accounts without one.
        config.setToken(user.token);
        config.setUserId(user.id);
        config.setConferenceId(101L);
        config.setExhibitorId(exhibitorId);
        return config;
    }

    private Connection connection(String table) {
        // Tables whose names start with "janrain", and the conferences table, live in the galvotor
        // database; every other table is in the conference one. This has to match where the jobs
        // write, or the DELETE and count run against a database the job never touched.
        return table.startsWith("janrain") || table.equals("conferences") ? mGalvotor : mConference;
    }
}
