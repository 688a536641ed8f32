/*
 * Builds at most one section item holding the banners parsed from the stored banner JSON,
 * optionally filtered by banner id. loadData picks the top, bottom or middle item type from the
 * section's position, and first takes precedence over last. When no banners remain, it sets an
 * empty list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.galvotor.api.dto.BannerDTO;
import com.galvotor.dbext.models.helpers.Banner;
import com.galvotor.dbext.models.ui_section_items.BannerBottomSectionItem;
import com.galvotor.dbext.models.ui_section_items.BannerMiddleSectionItem;
import com.galvotor.dbext.models.ui_section_items.BannerTopSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This section represents the banners displayed on the top, middle, or bottom of the layout. The banners are
 * read from the latest configuration JSON.
 */
public class BannerSection extends UiSection {
    @Override public void loadData(LoaderManager loaderManager) {
        List<BannerDTO> banners = getBanners();
        UiSectionItem item;

        if (banners != null && !banners.isEmpty()) {
            if (isFirstSection()) {
                item = new BannerTopSectionItem(banners);
            } else if (isLastSection()) {
                item = new BannerBottomSectionItem(banners);
            } else {
                item = new BannerMiddleSectionItem(banners);
            }

            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);

            setItems(items);
        } else {
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    /**
     * Get the banners for this section from the latest configuration JSON record
     * @return A List of BannerDTO objects with data from the server.
     */
    public List<BannerDTO> getBanners() {
        List<BannerDTO> allBanners = Banner.getBannersFromJson(
                getConfig().getBannerJson());
        List<BannerDTO> banners;

        // The "eq" parameter keeps only the banner with that id and takes precedence over "neq",
        // which drops the banner with that id. For example, eq "5" keeps only banner 5, while neq
        // "5" keeps all others. Both values are parsed with Long.parseLong, so a non-numeric value
        // throws NumberFormatException.
        HashMap<String, String> parameters = getParameters();
        // Without parameters, all banners are shown
        if (parameters == null) {
            banners = allBanners;
        } else {
            String eq = parameters.get("eq");
            String neq = parameters.get("neq");
            if (!TextUtils.isEmpty(eq)) {
                long id = Long.parseLong(eq);
                banners = new ArrayList<BannerDTO>();

                for (BannerDTO banner : allBanners) {
                    if (banner.id == id) {
                        banners.add(banner);
                    }
                }
            } else if (!TextUtils.isEmpty(neq)) {
                long id = Long.parseLong(neq);
                banners = new ArrayList<BannerDTO>();

                for (BannerDTO banner : allBanners) {
                    if (banner.id != id) {
                        banners.add(banner);
                    }
                }
            } else {
                // Empty "eq" and "neq" values also leave the list unfiltered.
                banners = allBanners;
            }
        }

        return banners;
    }
}
