/*
 * Builds the action list for a tapped post. initialize reads the post from the clicked view's tag
 * and must run before buildUiActions. The owner gets edit and delete; any other user gets report
 * abuse, except on notes.
 */
package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.uiactions.PostDeleteUiAction;
import com.galvotor.uiactions.PostReportAbuseUiAction;
import com.galvotor.uiactions.PostUpdateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class PostUiActionListDialogFragment extends UiActionListDialogFragment {
    private Post post;

    @Override
    public void initialize(View clickedView) {
        post = (Post) clickedView.getTag(R.id.tag_post);
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();
        
        // Ownership needs both conditions: the owner type must be a user, and the owner id must
        // equal the current user id. A post owned by another entity type never counts as the
        // user's own.
        if (post.getOwnerTypeId() == DbConstants.TYPE_USER && (post.getOwnerId() == getConfig().getUserId().longValue())) {
            uiActions.add(new PostUpdateUiAction(getBaseActivity(), post));
            uiActions.add(new PostDeleteUiAction(getBaseActivity(), post.getId()));
        } else if (!post.getType().equalsIgnoreCase("note")) {
            uiActions.add(new PostReportAbuseUiAction(getBaseActivity(), post));
        }

        return uiActions;
    }
}
