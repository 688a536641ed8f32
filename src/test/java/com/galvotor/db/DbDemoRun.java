package com.galvotor.db;

import com.galvotor.stubserver.StubServer;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Runs DbDemo here: starts the stand-in server, makes the SQLite files that DbDemo names with its
 * own setupDatabase and loadData against that server, then runs DbDemo.main, which prints a user's
 * id and names and another user's tags from those files.
 */
public class DbDemoRun {
    private static final String TAG = "DbDemoRun";
    /**
     * DbDemo opens its files in this directory. The file names below must match the ones
     * DbDemo.main opens.
     */
    private static final String DIR = "/Users/demo/tmp";

    public static void main(String[] args) throws Exception {
        Class.forName("org.sqlite.JDBC"); // registers it for this class loader (the tests run several)
        StubServer server = StubServer.start(0);
        // The earlier value is kept so that the finally block can restore or clear it.
        String endpoint = System.getProperty("galvotor.endpoint");
        System.setProperty("galvotor.endpoint", server.getEndpointPattern());
        try {
            new File(DIR).mkdirs();
            // These connections close when the block ends, before DbDemo.main opens the same files
            // itself.
            try (Connection confConn = DriverManager.getConnection("jdbc:sqlite:" + DIR + "/conference_6.db");
                 Connection galvotorConn = DriverManager.getConnection("jdbc:sqlite:" + DIR + "/galvotor.db")) {
                JdbcDbHelper zDbHelper = new JdbcDbHelper(galvotorConn);
                JdbcDbHelper cDbHelper = new JdbcDbHelper(confConn);
                DbDemo.setupDatabase(zDbHelper, cDbHelper);
                DbDemo.loadData(zDbHelper, cDbHelper);
            }
            DbDemo.main(args);
        } finally {
            server.stop();
            // The app's tests in this run keep their own server.
            if (endpoint == null) {
                System.clearProperty("galvotor.endpoint");
            } else {
                System.setProperty("galvotor.endpoint", endpoint);
            }
        }
    }
}
