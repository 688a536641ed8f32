/*
 * Reports a post for abuse straight away, with no confirmation dialog and no pending check. It
 * shows a long "reporting" toast and then queues a PostReportAbuse action through ActionAsyncTask.
 */
package com.galvotor.uiactions;

import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Post;
import com.galvotor.db.models.actions.PostReportAbuse;

public class PostReportAbuseUiAction extends UiAction {

    private Post post;


    public PostReportAbuseUiAction(BaseActivity activity, Post post) {
        super(activity);

        this.post = post;
    }

    @Override
    public void execute() {
        // The toast is shown before the action is even built, so it signals that reporting has
        // started rather than its result.
        android.widget.Toast
                .makeText(getActivity(), R.string.actions_post_reporting,
                        android.widget.Toast.LENGTH_LONG)
                .show();
        // Each call queues a new report for the post's id, since nothing checks for one already
        // pending.
        Action action = PostReportAbuse.newAction(getConfig(), post.getId());
        ActionAsyncTask task = new ActionAsyncTask(action);
        task.zExecute();
    }

    @Override
    public String getActionType() {
        return "POST_REPORT_ABUSE";
    }
}
