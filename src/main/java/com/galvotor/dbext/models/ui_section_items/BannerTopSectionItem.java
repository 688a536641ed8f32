/*
 * Top-slot banner entry; rotation, clicks and image loading all come from BannerSectionItem, and
 * only the view type id differs.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.api.dto.BannerDTO;

import java.util.List;

public class BannerTopSectionItem extends BannerSectionItem {
    public BannerTopSectionItem(List<BannerDTO> banners) {
        super(banners);
    }

    @Override public int getViewTypeId() {
        return R.id.section_item_banner_top;
    }
}
