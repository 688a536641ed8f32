/*
 * Note version of the post form: it supplies the note layout and the "note" post type. It fills
 * the content field and image preview from the loaded data, may open the picker for a new note,
 * and copies only the content back into the post.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Post;
import com.galvotor.viewhelpers.PostFormData;

public class PostNoteFormFragment extends PostFormFragment {
    private static final String TAG = "PostTopicFormFragment";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_note_form;
    }

    public String getPostType() {
        return "note";
    }

    @Override
    public void onLoadFinished(PostFormData postData) {
        super.onLoadFinished(postData);

        Post post = mData.getPost();
        mContentEditText.setText(post.getContent());

        if (!TextUtils.isEmpty(post.getImageUri())) {
            // Show the image preview in the UI
            mImagePreviewLayout.setVisibility(View.VISIBLE);

            loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
        } else {
            mImagePreviewLayout.setVisibility(View.GONE);
        }

        // The picker opens automatically only for a new post whose arguments set
        // SHOW_IMAGE_PICKER.
        if (mData.getPost().isNewRecord() &&
                this.getFragmentArgs().getBoolean(SHOW_IMAGE_PICKER, false)) {
            onAddPhotoClick(mAddPhotoBtn);
        }

        // Reveals the root that PostFormFragment hid in onCreateView, now that the widgets are
        // filled.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        Post post = mData.getPost();

        // Only the content is copied here; the image URI is written to the post directly by the
        // picker and delete handlers.
        post.setContent(mContentEditText.getText().toString());
    }
}
