/*
 * Form for creating or editing a "status" post, with optional sharing to providers linked through
 * Janrain. onActivityCreated sets up the Janrain engage instance and starts a cursor loader; the
 * loader reads the conference's Janrain providers into mData and re-syncs the sharing checkboxes.
 * onLoadFinished(PostFormData) fills the content field, shows sharing rows only for a new post,
 * and only for providers that were loaded, and previews any attached image. A checkbox click
 * records the choice in mData, and for a provider that isn't linked it starts a linking action and
 * unticks the box. updatePostData copies the content, and for a new post the ids of the ticked
 * providers, back into the Post.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.janrain.android.engage.JREngage;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.JanrainProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.JanrainProviderQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.uiactions.JanrainAuthLinkUiAction;
import com.galvotor.util.UriUtils;
import com.galvotor.viewhelpers.PostFormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostStatusFormFragment extends PostFormFragment {
    private static final String ENGAGE_APP_ID = "YOUR_ENGAGE_APP_ID";
    private static final String ENGAGE_TOKEN_URL = "";

    /**
     * Each checkbox's tag holds a provider name. That name is the key into mData's providers and
     * into JanrainProviderDTO.PROVIDER_IDS, and it pairs with the row at the same index in
     * sharingViews.
     */
    @BindView(R.id.post_sharing_option_container) LinearLayout sharingOptionsContainer;

    @BindViews({R.id.post_facebook, R.id.post_twitter, R.id.post_linkedin})
    List<View> sharingViews;

    @BindViews({R.id.post_facebook_check, R.id.post_twitter_check, R.id.post_linkedin_check})
    List<CheckBox> sharingCheckBoxes;

    private LoaderManager.LoaderCallbacks<Cursor> janrainProviderLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The query is limited to the current conference and to providers enabled for the
            // JANRAIN_AUTHS_VIEW action, ordered by local id so the list comes back in a stable
            // order.
            Map<String, Object> params = new HashMap<>();
            params.put("conference_id", getConfig().getConferenceId());
            params.put("enabled_actions", "JANRAIN_AUTHS_VIEW");
            params.put("full_query", true);
            params.put("order", "janrain_providers._id ASC");

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("galvotor", "janrain_providers"));
            uri = UriUtils.appendParameters(uri, params);

            return new CursorLoader(getActivity(), uri, JanrainProviderQueryBuilder.LIST_PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            List<JanrainProvider> providers = JanrainProvider.createAllFromRowSet(rowSet, false);

            // Providers that arrive before the form data has loaded are not stored, and the
            // checkboxes are left as they are.
            if (mData != null) {
                mData.setProviders(providers);

                for (int i = 0; i < sharingCheckBoxes.size(); i++) {
                    CheckBox checkBox = sharingCheckBoxes.get(i);
                    String providerName = (String) checkBox.getTag();
                    JanrainProvider provider = mData.getProviderByName(providerName);

                    // A box is ticked only if all three hold: the provider was loaded, the user
                    // chose it, and it is linked. For example, Twitter chosen but not yet linked
                    // stays unticked.
                    if (provider != null && mData.isProviderChecked(providerName) && provider.isLinked()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        JREngage.initInstance(getActivity(), ENGAGE_APP_ID, ENGAGE_TOKEN_URL, null);

        // Loader id 1 is registered on this fragment's own loader manager, so it lives and ends
        // with this fragment.
        getLoaderManager().initLoader(1, null, janrainProviderLoader);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_status_form;
    }

    @Override
    public String getPostType() {
        return "status";
    }

    @OnClick({R.id.post_facebook_check, R.id.post_twitter_check, R.id.post_linkedin_check})
    public void onCheckboxClick(View v) {
        String providerName = (String) v.getTag();
        CheckBox checkBox = (CheckBox) v;

        // A CheckBox toggles itself before click listeners run, so isChecked here is the state the
        // user just asked for.
        if (checkBox.isChecked()) {
            JanrainProvider provider = mData.getProviderByName(providerName);
            // The choice is recorded even when the provider isn't linked. A later provider load
            // that finds the provider linked can then tick the box.
            mData.checkProvider(providerName, true);
            if (!provider.isLinked()) {
                // provider not linked yet: start linking and leave the box unchecked
                BaseActivity activity = (BaseActivity) getActivity();
                JanrainAuthLinkUiAction action = new JanrainAuthLinkUiAction(activity, provider);
                action.execute();
                checkBox.setChecked(false);
            }
        } else {
            mData.checkProvider(providerName, false);
        }
    }

    /**
     * Runs when the form data arrives. It fills the fields from mData's post and decides which
     * sharing rows to show.
     */
    @Override
    public void onLoadFinished(PostFormData data) {
        super.onLoadFinished(data);

        Post post = mData.getPost();

        mContentEditText.setText(post.getContent());

        // Sharing is offered only when creating a post and only when at least one provider is
        // known. Edits hide the whole container.
        if (mData.getPost().isNewRecord() && mData.getProviders().size() > 0) {
            sharingOptionsContainer.setVisibility(View.VISIBLE);
            for (int i=0; i < sharingCheckBoxes.size(); i++) {
                CheckBox checkBox = sharingCheckBoxes.get(i);
                View view = sharingViews.get(i);
                String providerName = (String) checkBox.getTag();
                JanrainProvider provider = mData.getProviderByName(providerName);

                // A provider that wasn't loaded has its row hidden and its box unticked, so
                // updatePostData will not add its id.
                if (provider == null) {
                    view.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                } else {
                    view.setVisibility(View.VISIBLE);
                    long providerId = JanrainProviderDTO.PROVIDER_IDS.get(providerName);
                    // Unlike the provider loader, this tick does not require the provider to be
                    // linked. The box is ticked if the saved post already lists the provider's id
                    // or the user chose it in this session.
                    checkBox.setChecked(post.getSharingOptions().contains(providerId) || mData.isProviderChecked(providerName));
                }
            }
        } else {
            sharingOptionsContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.getImageUri())) {
            mImagePreviewLayout.setVisibility(View.VISIBLE);
            loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
        } else {
            mImagePreviewLayout.setVisibility(View.GONE);
        }

        // The image picker opens at once only for a new post whose fragment arguments ask for it.
        if (mData.getPost().isNewRecord() && getFragmentArgs().getBoolean("SHOW_IMAGE_PICKER", false)) {
            onAddPhotoClick(mAddPhotoBtn);
        }

        // The root view is revealed only after every field has been filled, so the user never sees
        // a half-populated form.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        Post post = mData.getPost();

        post.setContent(mContentEditText.getText().toString());

        // Sharing options are rebuilt only for a new post; an edited post keeps the options it
        // already has. For example, with Facebook and LinkedIn ticked the list holds their two
        // ids, in checkbox order.
        if (post.isNewRecord()) {
            List<Long> sharingOptions = new ArrayList<>();
            for (CheckBox checkBox: sharingCheckBoxes) {
                if (checkBox.isChecked()) {
                    String providerName = (String) checkBox.getTag();
                    sharingOptions.add(JanrainProviderDTO.PROVIDER_IDS.get(providerName));
                }
            }
            post.setSharingOptions(sharingOptions);
        }
    }
}
