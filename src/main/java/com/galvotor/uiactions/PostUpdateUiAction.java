package com.galvotor.uiactions;

import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Post;

/**
 * Opens the form that matches the post's type to edit it.
 */
public class PostUpdateUiAction extends UiAction {

    private Post post;

    public PostUpdateUiAction(BaseActivity activity, Post post) {
        super(activity);

        this.post = post;
    }

    @Override
    public void execute() {
        // The post type selects the form, and the id tells it which post to load.
        getRouter().showPostEditor(post.getId(), post.getType());
    }

    @Override
    public String getActionType() {
        return "POST_UPDATE";
    }
}
