/*
 * Base form screen for creating or editing a post. Subclasses supply the layout, the post type and
 * the step that copies the widgets into the post. onCreateView inflates and binds the views and
 * keeps the root hidden. onActivityCreated either restores PostFormData from JSON in the saved
 * bundle or starts a loader that builds it, and both routes end in onLoadFinished, which stores it
 * in mData. The done menu item copies the widgets into the post and starts a network sync task
 * through a retained fragment, whose result arrives in handleResult. Image picking writes the
 * chosen URI into the post and shows a preview.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostToNetworkTask;
import com.galvotor.db.models.Post;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.loaders.PostFormDataLoader;
import com.galvotor.util.ImagePicker;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;
import com.galvotor.viewhelpers.PostFormData;

public abstract class PostFormFragment extends BaseFragment
        implements SyncTaskRetainedFragment.ResultHandler {
    private static final String TAG = "PostStatusFormFragment";
    /**
     * Bundle key for the form data serialized as JSON with Gson in onSaveInstanceState and read
     * back in onActivityCreated.
     */
    public static final String FORM_DATA = "FORM_DATA";
    /**
     * Fragment argument flag; a subclass reads it to open the image picker straight away for a new
     * post.
     */
    public static final String SHOW_IMAGE_PICKER = "SHOW_IMAGE_PICKER";
    /**
     * Request code used to recognise the picker's result in onActivityResult.
     */
    private static final int IMAGE_PICKER_REQUEST = 1;

    /**
     * Nullable fields are bound with findOptionalView, so they are null when the subclass layout
     * lacks the view.
     */
    @BindView(R.id.post_subject) @Nullable EditText mSubjectEditText;
    @BindView(R.id.post_content) protected EditText mContentEditText;
    @BindView(R.id.post_image_preview_layout) @Nullable RelativeLayout mImagePreviewLayout;
    @BindView(R.id.post_image_preview) @Nullable ImageView mImagePreviewView;
    @BindView(R.id.post_image_delete_btn) @Nullable ImageButton mImageDeleteBtn;
    @BindView(R.id.post_add_photo_btn) @Nullable Button mAddPhotoBtn;
    protected View mRootView;
    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;
    /**
     * Set only by onLoadFinished; the delete, picker-result, done and save-state paths all
     * dereference it and expect it to be set.
     */
    protected PostFormData mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "Inside onCreateView() for " + this.toString());

        mRootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, mRootView);
        // Hidden until a subclass's onLoadFinished has filled the widgets and makes it visible, so
        // empty fields are never shown.
        mRootView.setVisibility(View.INVISIBLE);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retained fragment that runs save tasks and reports back to this fragment through
        // handleResult.
        mSyncTaskRetainedFragment =
                ProgressDialogRetainedFragment.getInstance(this,
                        R.string.actions_saving, false);

        PostFormData previousState = null;
        if (savedInstanceState != null) {
            String formDataJSON = savedInstanceState.getString(FORM_DATA);

            // A missing or empty string skips restoring, and the form falls back to the loader.
            if (!TextUtils.isEmpty(formDataJSON)) {
                previousState = Galvotor.GSON.fromJson(formDataJSON,
                        PostFormData.class);
            }
        }

        if (previousState == null) {
            // Loader id 0 on the activity's loader manager; its callbacks are the
            // postFormDataLoader field below.
            getActivity().getSupportLoaderManager().initLoader(0, null, postFormDataLoader);
        } else {
            // Restored state goes through the same onLoadFinished as loaded data, so subclasses
            // refill their widgets either way.
            onLoadFinished(previousState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_form, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int itemId = item.getItemId();
        // Only the done item is handled here; every other id is passed to the superclass.
        if (itemId == R.id.menu_post_done) {
            handlePostDoneMenuItem();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void savePost(Post post) {
        DataSyncTask task = new SyncPostToNetworkTask(getConfig(), post);
        // When the retained fragment has not been set yet, the task is built but never started.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    public void loadImage(ImageView imageView, String imageUri, int errorDrawableId) {
        // Shows the preview layout field itself, whichever ImageView is passed; errorDrawableId is
        // only used as Picasso's placeholder while loading, and fit scales the image to the view.
        mImagePreviewLayout.setVisibility(View.VISIBLE);
        Picasso.with(imageView.getContext())
                .load(imageUri)
                .placeholder(errorDrawableId)
                .fit()
                .into(imageView);
    }

    @Nullable
    @OnClick(R.id.post_add_photo_btn)
    public void onAddPhotoClick(View view) {
        // The picker is started only from the granted callback, so a denial leaves the form
        // unchanged.
        this.getBaseActivity().requestImagePickerPermission(new PermissionHandler() {
            @Override
            public void onPermissionGranted() {
                PostFormFragment.this.startActivityForResult(
                        ImagePicker.getIntent(
                                PostFormFragment.this.getBaseActivity()),
                        IMAGE_PICKER_REQUEST);
            }
            @Override
            public void onPermissionDenied() {
                // Do nothing
            }
        });
    }

    @Nullable
    @OnClick(R.id.post_image_delete_btn)
    public void onImageDeleteBtnClick(View view) {
        // Clears both the preview and the post's image URI, so the saved post carries no image.
        mImagePreviewView.setImageDrawable(null);
        mImagePreviewLayout.setVisibility(View.GONE);
        mData.getPost().setImageUri(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the picker request is handled; when getImageUriFromResult gives null, the post
            // and the preview stay as they were.
            case IMAGE_PICKER_REQUEST:
                Uri imageUri = ImagePicker.getImageUriFromResult(getActivity(), resultCode, data);
                if (imageUri != null) {
                    // The URI is stored as a string on the post, so it survives the JSON round
                    // trip in onSaveInstanceState.
                    mData.getPost().setImageUri(imageUri.toString());

                    loadImage(mImagePreviewView, imageUri.toString(), R.drawable.image);
                }
                break;
        }
    }

    /**
     * Subclasses override this and call super first so mData is set before they read it.
     */
    public void onLoadFinished(PostFormData data) {
        mData = data;
    }

    public void handlePostDoneMenuItem() {
        // updatePostData must run before savePost so the latest widget text is in the post being
        // synced.
        UIUtils.hideKeyboard(getBaseActivity());
        updatePostData();
        savePost(mData.getPost());
    }

    /**
     * Success closes the hosting activity; a failure shows the result as a long toast and leaves
     * the form open.
     */
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), result.getResult().toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Copies the widgets into mData before serializing, so unsaved edits survive recreation.
        updatePostData();
        savedInstanceState.putString(FORM_DATA , Galvotor.GSON.toJson(mData));
    }

    /**
     * Builds a PostFormDataLoader from the config, the fragment arguments and the subclass's post
     * type, and hands its result to the fragment's onLoadFinished.
     */
    private LoaderManager.LoaderCallbacks<PostFormData> postFormDataLoader =
            new LoaderManager.LoaderCallbacks<PostFormData>() {
                @Override
                public Loader<PostFormData> onCreateLoader(int id, Bundle args) {
                    return new PostFormDataLoader(getConfig(), getFragmentArgs(), getPostType());
                }

                @Override
                public void onLoadFinished(Loader<PostFormData> loader, PostFormData data) {
                    PostFormFragment.this.onLoadFinished(data);
                }

                @Override
                public void onLoaderReset(Loader<PostFormData> loader) {
                    // Nothing to do
                }
            };

    /**
     * getPostType gives the type string passed to the loader, getLayoutResId gives the layout
     * inflated in onCreateView, and updatePostData copies the widgets into mData's post.
     */
    public abstract String getPostType();
    public abstract int getLayoutResId();
    public abstract void updatePostData();
}
