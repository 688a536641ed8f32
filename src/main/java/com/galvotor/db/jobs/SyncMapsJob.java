package com.galvotor.db.jobs;

import com.galvotor.api.dto.DataSourceDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.ResponseUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZMap;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Fetches one page of maps, fills in their data sources, then stores the maps through
 * ZMap.createOrUpdate. Exhibitor and map-feature data sources get their feature JSON downloaded
 * and attached, and tile sources are pointed at local paths when compressed tiles are present.
 * Every network call finishes before anything is written, so a failed feature request stores no
 * map from the page.
 */
public class SyncMapsJob extends SyncJob {

    private static final String TAG = SyncMapsJob.class.getSimpleName();

    private int mPage;

    public SyncMapsJob(final AppConfig appConfig, final int page) {
        super(appConfig);
        mPage = page;
    }

    @Override
    public void sync() throws Exception {
        List<MapDTO> maps = getService().maps(mPage).body();

        mSyncResult.setDownloadCount(maps.size());
        // An empty page uses the current time as its stamp because there is no record time to
        // take.
        if (maps.isEmpty()) {

            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
        } else {
            // Otherwise the stamp is the last map's updatedOn. It is set before the data-source
            // calls, so it stays on the result even if one of them fails.
            mSyncResult.setLastUpdatedRecordTime(maps.get(maps.size() - 1).updatedOn);
            SyncMapTilesHelper helper = new SyncMapTilesHelper(getConfig());

            // This is checked once per page rather than once per data source.
            boolean compressedTilesExist = helper.compressedTilesExist();
            /*
             call the dataSources endpoint and store the response in the db record as a raw string
             for ExhibitorMapDataSource and MapBuzzMapDataSource
            */
            for (MapDTO map : maps) {
                for (DataSourceDTO dataSource : map.dataSources) {
                    if (dataSource.type.equals("ExhibitorMapDataSource") || dataSource.type.equals("MapBuzzMapDataSource")) {
                        // The {id} placeholder in the source path is replaced with the source's
                        // id. For example, with id 7, "a/{id}/b" becomes "a/7/b".
                        String path = dataSource.path.replace("{id}", String.valueOf(dataSource.id));
                        ResponseBody rb = getService().rawFeatures(path).body();
                        dataSource.featuresJson = ResponseUtils.getResponse(rb);
                    } else if (compressedTilesExist && dataSource.type.equals("TileMapDataSource") ) {
                        // Each listed tile host prefix, over http or https, is replaced with "/" +
                        // conference id + "/". For conference 42, a tile URL becomes /42/ followed
                        // by the rest of its path. The other sources keep their path.
                        dataSource.path = dataSource.path
                                .replace("https://tiles.alpha.example/", "/" + getConfig().getConferenceId() + "/")
                                .replace("https://tiles.beta.example/", "/" + getConfig().getConferenceId() + "/")
                                .replace("http://tiles.alpha.example/", "/" + getConfig().getConferenceId() + "/")
                                .replace("http://tiles.beta.example/", "/" + getConfig().getConferenceId() + "/");
                    }
                }
            }

            /*
             create or update the maps in the db
             */
            ZMap.createOrUpdate(getConfig(), maps);
        }
    }

}
