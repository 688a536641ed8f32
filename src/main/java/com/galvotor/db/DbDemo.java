/*
 * Command-line runner that exercises the db layer against two local SQLite files. main opens a
 * JDBC connection per file, wraps each in a JdbcDbHelper and registers them in an AppConfigImpl
 * under "galvotor" and "conference". It then reads one user and a user's tags through the model
 * classes and prints them. loadData, setupDatabase and createUsers are not called from main; they
 * log in to the remote API, drop and recreate both schemas, and run sync jobs.
 */
package com.galvotor.db;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.db.gen.ConferenceDatabase;
import com.galvotor.db.gen.GalvotorDatabase;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

public class DbDemo {
    /** The galvotor.endpoint system property (a pattern with %s) points it at another server's global host. */
    private static final String API_URL = String.format(System.getProperty("galvotor.endpoint", "https://demo.example"), "my");
    private static final String USER_AGENT = "Galvotor (Android 4.1) com.galvotor.zeristacon/781 (7.81)";

    public static void main(String args[]) throws Exception {
        // Declared before the try so the finally block can close whichever connections were
        // opened. If the first getConnection throws, both are still null.
        Connection confConn = null;
        Connection galvotorConn = null;

        try {
            confConn = DriverManager.getConnection("jdbc:sqlite:/Users/demo/tmp/conference_6.db");
            galvotorConn = DriverManager.getConnection("jdbc:sqlite:/Users/demo/tmp/galvotor.db");


            JdbcDbHelper zDbHelper = new JdbcDbHelper(galvotorConn);
            JdbcDbHelper cDbHelper = new JdbcDbHelper(confConn);

            AppConfigImpl config = new AppConfigImpl();
            // The ids "galvotor" and "conference" are the keys AppConfig lookups use. getDbHelper()
            // with no argument resolves "conference".
            config.setDbHelper("galvotor", zDbHelper);
            config.setDbHelper("conference", cDbHelper);

            User user = User.findById(config, 413702L);
            System.out.println(user.getId());
            System.out.println(user.getFirstName());
            System.out.println(user.getLastName());

            List<Tag> tags = Tag.findAllUserTags(config,  27046L);
            for(Tag tag : tags) {
                System.out.println(tag.getName());
            }

        } finally {
            if (confConn != null) confConn.close();
            if (galvotorConn != null) galvotorConn.close();
        }

    }

    public static void loadData(JdbcDbHelper zDbHelper, JdbcDbHelper cDbHelper) throws Exception {
        AppConfigImpl config = new AppConfigImpl();
        config.setEndpoint(API_URL);
        config.setUserAgent(USER_AGENT);
        config.setLogLevel(HttpLoggingInterceptor.Level.BASIC);
        config.setDbHelper("galvotor", zDbHelper);
        config.setDbHelper("conference", cDbHelper);

        // The config already carries the endpoint, user agent, log level and both helpers when it
        // is passed to Galvotor.getInstance.
        Galvotor client = Galvotor.getInstance(config);
        LoginForm form = new LoginForm();
        form.setEmail("demo.user@example.com");
        form.setPassword("YOUR_PASSWORD");
        UserDTO user = AuthUtils.login(client, form);
        // Token, conference id and user id are set only after login succeeds, and before
        // createUsers runs its jobs with this same config.
        config.setToken(user.token);
        config.setConferenceId(6L);
        config.setUserId(user.id);
        System.out.println(user.firstName);

        createUsers(config);
    }

    public static void setupDatabase(JdbcDbHelper zDbHelper, JdbcDbHelper cDbHelper) throws SQLException {
        // Each list runs in its own transaction inside executeSqlStatements. The drops run before
        // the creates, and all data in both files is lost.
        zDbHelper.executeSqlStatements(GalvotorDatabase.DROP_STATEMENTS);
        zDbHelper.executeSqlStatements(GalvotorDatabase.CREATE_STATEMENTS);

        cDbHelper.executeSqlStatements(ConferenceDatabase.DROP_STATEMENTS);
        cDbHelper.executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
    }

    public static void createUsers(AppConfig config) throws Exception {
        // Both jobs run on the calling thread through direct run calls, users before contacts.
        SyncJob job = new SyncUsersJob(config, 1, "2001-01-01T00:00:00.000000Z");
        job.run();

        SyncJob job1 = new SyncMyContactsFromNetworkJob(config);
        job1.run();
    }
}
