/*
 * Renders the post-creation prompt: it shows the current user's icon and wires two tap targets
 * that open the post creator about the configured conference, one of them also asking for the
 * image picker. Config is read at bind time and again at click time, so the user and conference id
 * come from the Config object's state at those moments. The ViewHolder's fields are filled by
 * ButterKnife in its constructor, so onBindViewHolder relies on them being set.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.util.UIUtils;

public class PostCreatorSectionItem extends UiSectionItem {
    /**
     * Source of the user for the icon and of the conference id sent on each click.
     */
    public Config mConfig;

    public PostCreatorSectionItem(Config config) {
        mConfig = config;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_creator;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        UserDTO user = mConfig.getUser();
        // Both user and user.icon must be non-null here or this throws; a null or empty uri skips
        // loading and leaves the image view as it was.
        String iconUri = user.icon.uri;
        if (!TextUtils.isEmpty(iconUri)) {
            // The placeholder token is swapped for the size name, e.g. "icons/{icon_type}/7.png"
            // becomes "icons/large/7.png".
            String iconURL = iconUri.replace("{icon_type}", "large");
            loadIcon(holder.ownerImageView, iconURL, R.drawable.default_user_logo);
        }

        holder.creatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is found from the clicked view at click time, not captured at bind
                // time.
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                Bundle args = new Bundle();
                // These two keys tell the creator the post is about the conference; the camera
                // handler sends the same pair.
                args.putLong("about_id", mConfig.getConferenceId());
                args.putInt("about_type_id", DbConstants.TYPE_CONFERENCE);

                activity.getRouter().showPostCreator("status", args);
            }
        });

        holder.cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                Bundle args = new Bundle();
                args.putLong("about_id", mConfig.getConferenceId());
                args.putInt("about_type_id", DbConstants.TYPE_CONFERENCE);
                // The only difference from the layout click: this flag asks the creator to open
                // the image picker.
                args.putBoolean("SHOW_IMAGE_PICKER", true);

                activity.getRouter().showPostCreator("status", args);
            }
        });
    }

    /**
     * Picasso shows fallbackImageId while the request is in flight, then puts the loaded image
     * into imageView.
     */
    public void loadIcon(ImageView imageView, String url, int fallbackImageId) {
        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(fallbackImageId)
                .into(imageView);
    }

    /**
     * Fields are package-private so the ViewBinder in this package can assign and clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.post_owner_image) ImageView ownerImageView;
        @BindView(R.id.post_content_placeholder) TextView contentView;
        @BindView(R.id.post_camera_icon) ImageView cameraImageView;
        @BindView(R.id.post_creator_layout) LinearLayout creatorLayout;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
