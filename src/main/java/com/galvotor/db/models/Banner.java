/*
 * Delegates banner syncing to AppConfig, ignoring the remote timestamp.
 */
package com.galvotor.db.models;

import com.galvotor.db.AppConfig;

public class Banner {

    public static void sync(AppConfig appConfig, String remoteUpdatedAt) throws Exception {
        appConfig.syncBanners();
    }
}
