/*
 * Comment variant of the post form with its own layout and post type. When loading finishes, it
 * fills the text field from the loaded post and reveals the root view. On update, it copies the
 * edited text back into that same post.
 */
package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Post;
import com.galvotor.viewhelpers.PostFormData;

public class PostCommentFormFragment extends PostFormFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_comment_form;
    }

    @Override
    public String getPostType() {
        return "comment";
    }

    @Override
    public void onLoadFinished(PostFormData data) {
        super.onLoadFinished(data);

        Post post = mData.getPost();

        mContentEditText.setText(post.getContent());

        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        Post post = mData.getPost();

        post.setContent(mContentEditText.getText().toString());
    }
}
