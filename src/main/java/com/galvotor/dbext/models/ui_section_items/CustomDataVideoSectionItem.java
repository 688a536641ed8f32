/*
 * Shows a video as a thumbnail that becomes an inline player when tapped. onBindViewHolder loads
 * the URI into the VideoView but hides it and shows the thumbnail; a tap swaps the two and starts
 * playback. Once the player is prepared, size changes attach playback controls anchored to the
 * video view.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.UIUtils;

public class CustomDataVideoSectionItem extends UiSectionItem {
	private String videoLink;

	public CustomDataVideoSectionItem(String videoLink) {
		this.videoLink = videoLink;
	}

	@Override
	public int getViewTypeId() {
		return R.id.section_item_custom_data_video;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder) {
		final ViewHolder viewHolder = (ViewHolder) baseViewHolder;

		final Uri videoUri = Uri.parse(videoLink);
		viewHolder.customDataVideoView.setVideoURI(videoUri);
		// Visibility is reset on every bind because a recycled holder may still be in the played
		// state left by an earlier item.
		viewHolder.customDataVideoView.setVisibility(View.GONE);

		viewHolder.customDataVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Controls are attached only once the video reports a size, and each size change
				// creates and attaches a fresh MediaController.
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						BaseActivity activity = (BaseActivity) UIUtils.getActivity(viewHolder.customDataVideoView);

						// The controller is built from the activity that hosts the video view.
						MediaController mediaController = new MediaController(activity);

						viewHolder.customDataVideoView.setMediaController(mediaController);
						mediaController.setAnchorView(viewHolder.customDataVideoView);
					}
				});
			}
		});

		viewHolder.customDataVideoThumbnail.setVisibility(View.VISIBLE);
		viewHolder.customDataVideoThumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHolder.customDataVideoThumbnail.setVisibility(View.GONE);
				// The video view was hidden until now, so it is made visible before playback is
				// requested.
				viewHolder.customDataVideoView.setVisibility(View.VISIBLE);
				viewHolder.customDataVideoView.start();
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.customDataVideoThumbnail) ImageView customDataVideoThumbnail;
		@BindView(R.id.customDataVideoView) VideoView customDataVideoView;

		public ViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}
}
