package com.galvotor.dbext.models.helpers;

import android.content.res.Configuration;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.BannerDTO;
import com.galvotor.config.Config;

import java.util.List;

/**
 * Keeps the conference's banners as JSON in the preferences (Config.setBannerJson), so the banner
 * sections can show them without a query.
 */
public class Banner {

    private static final String TAG = "Banner";

    /**
     * Fetches all banners from the server and replaces the stored JSON.
     */
    public static void cacheBanners(Config config) {
        // The request has finished before body() returns, so this call blocks and belongs off the
        // main thread.
        List<BannerDTO> banners = Galvotor.getInstance(config).getService().banners().body();
        config.setBannerJson(Galvotor.GSON.toJson(banners));
    }

    /**
     * The TypeToken keeps the element type BannerDTO; a raw List class would make Gson build maps
     * instead.
     */
    public static List<BannerDTO> getBannersFromJson(String json) {
        return Galvotor.GSON.fromJson(json, new TypeToken<List<BannerDTO>>(){}.getType());
    }

    /**
     * The landscape image in landscape orientation, otherwise the portrait image.
     */
    public static String getBannerUri(BannerDTO banner, int orientation) {
        // Any orientation other than landscape, undefined included, gets the portrait image.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? banner.landscapeImageUri
                : banner.portraitImageUri;
    }
}
