/*
 * Copies the bundled tile zip into a per-conference folder under the app's files directory, taking
 * the application id, files directory, conference id and input streams from the AppConfig it is
 * given. compressedTilesExist and targetFolderExists let a caller test both ends. syncTiles checks
 * only the first, and writes over any files already there.
 */
package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the map tiles that the app bundles as a zip (the raw resource "tiles", entries such as
 * "16/123/456.png") into files/tiles/<conferenceId>/, where the provider's TILES_URI serves them.
 */
public class SyncMapTilesHelper {

    private static final String TAG = SyncMapTilesHelper.class.getSimpleName();

    private AppConfig mConfig;

    public SyncMapTilesHelper(AppConfig config) {
        mConfig = config;
    }

    private String getCompressedTilesUri() {
        return "android.resource://" + mConfig.getApplicationId() + "/raw/tiles";
    }

    /**
     * For conference 12 this is <filesDir>/tiles/12; the folder is not created here.
     */
    private File getTargetFolder() {
        return new File(mConfig.getFilesDir(), "tiles/" + mConfig.getConferenceId());
    }

    public boolean targetFolderExists() {
        return getTargetFolder().isDirectory();
    }

    /**
     * Opens and closes the resource only to probe it: true for a non-null stream, false on
     * IOException.
     */
    public boolean compressedTilesExist() {
        try (InputStream in = mConfig.openInputStream(getCompressedTilesUri())) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing when the app bundles no tiles. Entries that would land outside the target
     * folder are skipped.
     */
    public void syncTiles() throws IOException {
        if (!compressedTilesExist()) {
            return;
        }
        File target = getTargetFolder();
        // The trailing separator keeps the prefix test exact: for target .../tiles/12, an entry
        // resolving to .../tiles/123/a.png doesn't pass.
        String targetPath = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];

        try (ZipInputStream zip = new ZipInputStream(mConfig.openInputStream(getCompressedTilesUri()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(target, entry.getName());
                // getCanonicalPath resolves .. segments, so an entry named ../13/a.png becomes
                // .../tiles/13/a.png and fails the prefix test.
                if (entry.isDirectory() || !file.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                // Creates each file's parent folders here, because directory entries are skipped
                // and may be missing from the zip.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        Log.v(TAG, "Map tiles unpacked to " + target);
    }
}
