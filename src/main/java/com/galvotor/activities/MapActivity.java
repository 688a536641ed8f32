package com.galvotor.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.api.dto.DataSourceDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Feature;
import com.galvotor.db.models.ZMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One map: its name as the title, the top tile of a tile map source (if it has one) and the
 * names of its features, with the FEATURE_ID feature (a booth, a session's room) checked.
 * Extras: long MAP_ID, optional long FEATURE_ID.
 */
public class MapActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "MapActivity";

    public static final String MAP_ID = "MAP_ID";
    public static final String FEATURE_ID = "FEATURE_ID";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // Both extras default to 0 when absent. With no FEATURE_ID, no row is checked unless a
        // feature's id is 0.
        long mapId = getIntent().getLongExtra(MAP_ID, 0);
        long featureId = getIntent().getLongExtra(FEATURE_ID, 0);
        ZMap map = ZMap.findById(getConfig(), mapId);

        setDefaultTitle(map.getName());
        setContentView(R.layout.activity_map);

        // MapReader stored the whole MapDTO as JSON with snake_case names.
        MapDTO mapDTO = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
                .fromJson(map.getJson(), MapDTO.class);
        // Every tile map source loads into the same ImageView, so a later one replaces an earlier
        // one.
        for (DataSourceDTO dataSource : mapDTO.dataSources) {
            if (ZMap.TILE_MAP_DATA_SOURCE.equals(dataSource.type)) {
                showTile(dataSource.path);
            }
        }

        // Features come only with their id filter, so this map's are picked here; unnamed ones
        // have nothing to show.
        List<String> names = new ArrayList<String>();
        // -1 means no row is checked. Otherwise it is the index in names, counted over kept
        // features only. For example, features A (this map), B (another map) and C (this map,
        // FEATURE_ID) give checked = 1.
        int checked = -1;
        for (Feature feature : Feature.findAllByParams(getConfig(), new HashMap<String, Object>())) {
            if (feature.getMapId() == mapId && feature.getName() != null) {
                if (feature.getId() == featureId) {
                    checked = names.size();
                }
                names.add(feature.getName());
            }
        }
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names));
        if (checked != -1) {
            listView.setItemChecked(checked, true);
            // Scrolls the checked row into view as well as checking it.
            listView.setSelection(checked);
        }
    }

    /**
     * Loads the zoom-0 tile of a {z}/{x}/{y} path. SyncMapsJob rewrites the paths of downloaded
     * tiles to "/<conference id>/...", which ConferenceProvider serves under TILES_URI.
     */
    public void showTile(String path) {
        // Every placeholder becomes 0, e.g. "/12/tiles/{z}/{x}/{y}.png" gives
        // "/12/tiles/0/0/0.png".
        String tile = path.replace("{z}", "0").replace("{x}", "0").replace("{y}", "0");
        // A path starting with "/" is a downloaded tile served by the provider. Anything else is
        // loaded as a full URI.
        Uri uri = tile.startsWith("/") ? Uri.parse(ConferenceProvider.TILES_URI + tile) : Uri.parse(tile);

        ImageView imageView = (ImageView) findViewById(R.id.map_image);
        imageView.setVisibility(View.VISIBLE);
        Picasso.with(this).load(uri).into(imageView);
    }
}
