/*
 * Shows one banner from a list per bind and moves to the next on each bind. refreshBanner picks
 * the banner at the current index, makes the image open its target link on tap, loads the
 * orientation-specific image with Picasso, then advances the index, which the item keeps across
 * recycled holders.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.BannerDTO;
import com.galvotor.dbext.models.helpers.Banner;
import com.galvotor.util.UIUtils;

import java.util.List;

public abstract class BannerSectionItem extends UiSectionItem {
    private List<BannerDTO> mBanners;
    private int mBannerIndex;

    public BannerSectionItem(List<BannerDTO> banners) {
        mBanners = banners;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        refreshBanner(holder);
    }

    public void refreshBanner(ViewHolder holder) {
        // An out-of-range index falls back to the first banner; with an empty list the get below
        // throws IndexOutOfBoundsException.
        if (mBannerIndex < 0 || mBannerIndex >= mBanners.size()) {
            mBannerIndex = 0;
        }

        BannerDTO banner = mBanners.get(mBannerIndex);
        ImageView bannerView = holder.banner;
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(bannerView);

        bannerView.setVisibility(View.VISIBLE);
        // The link travels in the view's tag, so the listener reads the banner bound most recently
        // to this view rather than a captured one.
        bannerView.setTag(banner.targetUri);

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    String url = tag.toString();
                    if (!TextUtils.isEmpty(url)) {
                        activity.getRouter().showLink(url, url);
                    }
                }
            }
        });

        String bannerUri = Banner.getBannerUri(banner, activity.getResources().getConfiguration().orientation);
        // No image is requested when the orientation gives no URI, so the view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(bannerUri)) {
            Context ctx = holder.banner.getContext();
            Picasso.with(ctx)
                    .load(bannerUri)
                    .into(holder.banner);
        }

        // rotate to the next banner for the following bind
        if (mBanners.size() > 1) {
            // With three banners the index goes 0, 1, 2, 0; with one banner it stays 0.
            if (++mBannerIndex == mBanners.size()) {
                mBannerIndex = 0;
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView banner;

        public ViewHolder(View v) {
            super(v);
            banner = (ImageView) v.findViewById(R.id.banner);
        }
    }
}
