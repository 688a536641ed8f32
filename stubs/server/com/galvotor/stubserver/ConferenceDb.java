package com.galvotor.stubserver;

import com.galvotor.db.AppConfigImpl;
import com.galvotor.db.JdbcDbHelper;
import com.galvotor.db.gen.ConferenceDatabase;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncCollateralJob;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncFeedEntriesJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.jobs.SyncUsersJob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.zip.GZIPOutputStream;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The conference database download (GalvotorService.downloadDB): an SQLite file with the app's
 * own schema (ConferenceDatabase), filled by the app's own sync jobs through the JDBC helper,
 * run against this server over loopback as an anonymous client, then gzipped. user_version is
 * the schema version ConferenceSQLiteOpenHelper opens with, so the app opens it as it is.
 */
class ConferenceDb {
    private static final String TAG = "ConferenceDb";

    static final int SCHEMA_VERSION = 1020;

    /** The conference's public data, from the server at endpoint (its base URL with the subdomain). */
    static byte[] build(String endpoint, long conferenceId) throws Exception {
        Class.forName("org.sqlite.JDBC"); // registers it for this class loader (the tests run several)
        File file = File.createTempFile("conference_" + conferenceId + "_", ".db");
        try {
            try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file)) {
                try (Statement statement = conn.createStatement()) {
                    // a scratch file: no need to wait for the disk on each job's commit
                    statement.execute("PRAGMA synchronous = OFF");
                }
                JdbcDbHelper helper = new JdbcDbHelper(conn);
                helper.executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
                AppConfigImpl config = new AppConfigImpl();
                config.setEndpoint(endpoint);
                config.setLogLevel(HttpLoggingInterceptor.Level.NONE);
                config.setConferenceId(conferenceId);
                // No one is signed in; the readers skip the current user's rows, and no user has id 0.
                config.setUserId(0L);
                config.setDbHelper("conference", helper);
                for (int page = 1; syncPage(new SyncUsersJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncEventsJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncExhibitorsJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncPostersJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncPostsJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncLocationsJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncCollateralJob(config, page, null)); page++) { }
                for (int page = 1; syncPage(new SyncMapsJob(config, page)); page++) { }
                for (SyncJob job : new SyncJob[] {new SyncMenuItemsJob(config), new SyncUiSectionsJob(config),
                        new SyncAccountTagsJob(config), new SyncSurveysJob(config), new SyncFeedEntriesJob(config),
                        new SyncLeaderboardJob(config)}) {
                    job.execute();
                }
                try (Statement statement = conn.createStatement()) {
                    statement.execute("PRAGMA user_version = " + SCHEMA_VERSION);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                Files.copy(file.toPath(), gzip);
            }
            return bytes.toByteArray();
        } finally {
            file.delete();
        }
    }

    /** Runs one page of a paged job; true while pages bring records. */
    private static boolean syncPage(SyncJob job) throws Exception {
        job.execute();
        return job.getDownloadCount() > 0;
    }
}
