/*
 * Form for creating or editing a "topic" post, which has a subject and a body. onLoadFinished
 * copies the loaded post into both fields, previews any image and can open the image picker for a
 * new post. updatePostData writes both fields back into the same Post held in mData.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Post;
import com.galvotor.util.Log;
import com.galvotor.viewhelpers.PostFormData;

public class PostTopicFormFragment extends PostFormFragment {
    private static final String TAG = "PostTopicFormFragment";

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_post_topic_form;
	}
	
	@Override
	public String getPostType() {
		return "topic";
	}
	
	@Override
	public void onLoadFinished(PostFormData data) {
		super.onLoadFinished(data);
		
		Post post = mData.getPost();
		
		// The subject field is stored as the post's display value, not in a separate subject
		// property.
		mSubjectEditText.setText(post.getDisplayValue());
		mContentEditText.setText(post.getContent());

		if (!TextUtils.isEmpty(post.getImageUri())) {
			mImagePreviewLayout.setVisibility(View.VISIBLE);
			loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
		} else {
			mImagePreviewLayout.setVisibility(View.GONE);
		}
		
		// The picker opens immediately only for a new post whose fragment arguments request it.
		if (mData.getPost().isNewRecord() && getFragmentArgs().getBoolean("SHOW_IMAGE_PICKER", false)) {
			onAddPhotoClick(mAddPhotoBtn);
		}

        mRootView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void updatePostData() {
		Post post = mData.getPost();
		
		post.setDisplayValue(mSubjectEditText.getText().toString());
		post.setContent(mContentEditText.getText().toString());

        Log.v(TAG, "Saving subject: " + post.getDisplayValue());
        Log.v(TAG, "Saving subject: " + mData.getPost().getDisplayValue());
	}
}
