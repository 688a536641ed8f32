/*
 * Shows a single post with its comments as a list, plus a form for adding a comment.
 * onActivityCreated starts a cursor loader for the post and comments of the id in the fragment
 * arguments. onLoadFinished builds the post from the first row, prepares a new comment on it and
 * swaps the cursor into the adapter. The submit button checks the text and saves the comment
 * through a network sync task run by a retained fragment. handleResult clears the form on success
 * or shows the error.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.PostAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostToNetworkTask;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UIUtils;
import com.galvotor.util.UriUtils;

public class PostFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
                SyncTaskRetainedFragment.ResultHandler {
    public static final String POST_ID_PARAM = "post_id";
    /**
     * Argument flag that hides the comment form entirely.
     */
    public static final String HIDE_COMMENT_FORM = "HIDE_COMMENT_FORM";
    /**
     * Argument flag that shows the keyboard on the comment field when the screen opens.
     */
    public static final String FOCUS_ON_COMMENT_FORM = "FOCUS_ON_COMMENT_FORM";
    /**
     * Id of the cursor loader on this fragment's loader manager.
     */
    private static final int LOADER_ID = 1;

    @BindView(R.id.post_comment_layout) LinearLayout mCommentLayout;
    @BindView(R.id.post_comment_content) EditText mContentEditText;
    @BindView(R.id.post_comment_submit_btn) TextView mSubmitBtn;
    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;
    // New comment on the loaded post, filled from the comment form before saving
    private Post mCommentPost;

    private CursorAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post, container, false);
        ButterKnife.bind(this, rootView);

        initCommentForm();

        return rootView;
    }

    public void initCommentForm() {
        Bundle fragArgs = getBaseActivity().getFragmentArgs();
        // The form is shown unless the arguments exist and set the hide flag; missing arguments
        // show it.
        if (fragArgs != null && fragArgs.getBoolean(HIDE_COMMENT_FORM)) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);

            Context context = getActivity();
            // The submit button's text is drawn with this icon font loaded from the app's assets.
            Typeface iconFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/MaterialIcons-Regular.ttf");
            mSubmitBtn.setTypeface(iconFont);
            mSubmitBtn.setText(Html.fromHtml("send"));
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIUtils.hideKeyboard(getBaseActivity());

                    String content = mContentEditText.getText().toString();
                    // Blank text only sets an error on the field, and nothing is saved.
                    if (TextUtils.isEmpty(content)) {
                        mContentEditText.setError(getBaseActivity().getConfig()
                                .t(R.string.errors_cant_be_blank));
                    } else {
                        // Relies on mCommentPost having been created by onLoadFinished; the same
                        // object is reused for each submission.
                        mCommentPost.setContent(content);
                        savePost(mCommentPost);
                    }
                }
            });
        }
    }

    public void savePost(Post post) {
        DataSyncTask task = new SyncPostToNetworkTask(getConfig(), post);
        // With no retained fragment the task is never started.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle fragArgs = getBaseActivity().getFragmentArgs();
        if (fragArgs != null) {
            // The keyboard is shown for the flag and hidden otherwise; with no arguments it is
            // left as it is.
            boolean focusOnCommentForm = fragArgs.getBoolean(FOCUS_ON_COMMENT_FORM, false);
            if (focusOnCommentForm) {
                UIUtils.showKeyboard(getBaseActivity(), mContentEditText);
            } else {
                UIUtils.hideKeyboard(getBaseActivity());
            }
        }

        mSyncTaskRetainedFragment =
                ProgressDialogRetainedFragment.getInstance(this,
                        R.string.actions_saving, false);

        getLoaderManager().initLoader(LOADER_ID, null, this);

        // The adapter starts with no cursor and is filled by onLoadFinished.
        mAdapter = new PostAdapter(this.getBaseActivity(), null, 0);
        setListAdapter(mAdapter);
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The URI carries query_type for post-plus-comments, the post id and an order on parent_id
        // as query parameters for the provider.
        Uri postUri = getConfig().buildUri(
                ConferenceProvider.tableUri("posts"));
        postUri =
                UriUtils.appendParameter(postUri, "query_type", PostQueryBuilder.QUERY_TYPE_POST_AND_COMMENTS);
        postUri =
                UriUtils.appendParameter(postUri, "id", getPostId());
        postUri =
                UriUtils.appendParameter(postUri, "order", "posts.parent_id ASC");

        return new CursorLoader(getConfig().getContext(), postUri,
                PostQueryBuilder.POSTS_PROJECTION, null, null, null);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Post post = null;
        boolean postFound = false;
        // A null or empty cursor means the post was not found; otherwise the first row is read as
        // the post itself.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            post = new Post();
            post.initFromRowSet(new AndroidDbRowSet(cursor));

            // The comment is built once per load from the loaded post, and the submit handler
            // fills in its content.
            mCommentPost = post.newComment();

            postFound = true;
        }

        if (!postFound) {
            // We couldn't load the parent post for some reason, just go back
            getActivity().finish();
        }

        // The cursor is swapped in even when the activity is finishing, so the adapter always
        // holds the latest result.
        mAdapter.swapCursor(cursor);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor when the loader is reset.
        mAdapter.swapCursor(null);
    }

    public long getPostId() {
        Bundle args = getBaseActivity().getFragmentArgs();
        // Bundle.getLong returns 0 when the id is absent.
        return args.getLong(POST_ID_PARAM);
    }

    public BaseActivity getBaseActivity() {
        // Assumes the hosting activity is a BaseActivity; any other host throws
        // ClassCastException.
        return (BaseActivity)getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            // Clears both the field and the reused comment so the next submission starts empty;
            // scrolling to the item count moves to the end of the list.
            mContentEditText.setText("");
            mCommentPost.setContent("");

            getListView().smoothScrollToPosition(mAdapter.getCount());
        } else {
            Toast.makeText(getActivity(), result.getResult().toString(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
