/*
 * Fills a post's RecyclerView row from a Post model, and ViewHolder caches the row's widgets on
 * the item view's tag after ButterKnife looks them up. Small bind methods each set one part:
 * owner, organization, time, subject, content, image, counts, like buttons and action menu. The
 * list-item and detail variants combine different subsets of these and attach click handlers that
 * route to the post, its owner or a link through the activity's router. Each variant calls methods
 * on the optional widgets it binds without null checks, so a layout used with a variant must
 * contain those views.
 */
package com.galvotor.binders;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Post;
import com.galvotor.db.models.actions.PostLike;
import com.galvotor.db.models.actions.PostUnlike;
import com.galvotor.fragments.PostUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDataBinder {

    private static final String TAG = "PostDataBinder";

    /**
     * Supplies translated labels, and the current user's anonymity and id used in bindActions.
     */
    private Config mConfig;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.post_owner_display_value)
        public TextView ownerDisplayValueView;

        @BindView(R.id.post_owner_image)
        public ImageView ownerImageView;

        @Nullable
        @BindView(R.id.post_image)
        public ImageView imageView;

        @Nullable
        @BindView(R.id.post_owner_organization)
        public TextView organizationView;

        @BindView(R.id.post_content)
        public TextView contentView;

        @BindView(R.id.post_created_on)
        public TextView createdOnView;

        @Nullable
        @BindView(R.id.post_counts)
        public TextView countsView;

        @Nullable
        @BindView(R.id.post_like_btn)
        public View likeButtonView;

        @Nullable
        @BindView(R.id.post_unlike_btn)
        public View unlikeButtonView;

        @Nullable
        @BindView(R.id.post_subject)
        public TextView subjectView;

        @Nullable
        @BindView(R.id.post_subject_content_layout)
        public View subjectContentView;

        /**
         * The whole item view, set in the constructor rather than by binding, and used for
         * row-wide click handlers.
         */
        public View rootView;

        @Nullable
        @BindView(R.id.post_comment_btn)
        public View commentButtonView;

        @Nullable
        @BindView(R.id.post_actions_expander)
        public ImageButton actionsExpander;

        public ViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;

            // Binding after rootView is set fills every annotated field. Fields marked Nullable
            // may stay null when the layout lacks them, and the others must exist.
            ButterKnife.bind(this, itemView);

        }

        /**
         * Returns the holder stored on the view under tag_view_holder, creating and storing one on
         * first use so later binds of the same view skip the lookups.
         */
        public static ViewHolder getInstance(View view) {

            ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_view_holder);

            if (holder == null) {

                holder = new ViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);

            }

            return holder;

        }

    }

    public PostDataBinder(Config config) {

        mConfig = config;

    }

    /**
     * Uses the post's own owner fields for the name and icon, and tapping the icon opens the owner
     * URI as a link titled Twitter.
     */
    public void bindAnonymousOwner(final Post post, ViewHolder holder) {

        holder.ownerDisplayValueView.setText(post.getOwnerDisplayValue());

        String iconUri = post.getOwnerIconUri();

        // An empty URI loads as null so the default logo is shown.
        if (TextUtils.isEmpty(iconUri)) {

            iconUri = null;

        }

        loadIcon(holder.ownerImageView, iconUri, R.drawable.default_user_logo);

        holder.ownerImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                activity.getRouter().showLink("Twitter", post.getOwnerUri());

            }

        });

    }

    public void bindOwner(Post post, ViewHolder holder) {

        // An owner id of 0 selects the anonymous path. Any other id uses the V-prefixed owner
        // fields and opens that owner's page on tap.
        if (post.getOwnerId() == 0) {

            bindAnonymousOwner(post, holder);

        } else {

            bindItemOwner(post, holder);

        }

    }

    public void bindItemOwner(final Post post, ViewHolder holder) {

        holder.ownerDisplayValueView.setText(post.getVOwnerDisplayValue());

        String iconUri = post.getVOwnerIconUri();

        if (!TextUtils.isEmpty(iconUri)) {

            // The icon URI carries an {icon_type} placeholder that is filled with large, so a URI
            // ending in {icon_type}.png becomes one ending in large.png.
            iconUri = iconUri.replace("{icon_type}", "large");

            loadIcon(holder.ownerImageView, iconUri, R.drawable.default_user_logo);

        }

        // Exhibitor owners open the exhibitor screen with a second argument of 0, and every other
        // owner type opens the user screen for the owner id.
        holder.ownerImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                // owner type 3 is an exhibitor
                if (post.getOwnerTypeId() == DbConstants.TYPE_EXHIBITOR) {

                    activity.getRouter().showExhibitor(post.getOwnerId(), 0);

                } else {
                    activity.getRouter().showUser(post.getOwnerId());
                }

            }

        });

    }

    public void bindOrganization(Post post, ViewHolder holder) {

        // Hidden with GONE when empty so the row closes up. Otherwise it is made visible again,
        // since a recycled row may have hidden it.
        if (TextUtils.isEmpty(post.getVOwnerOrganization())) {

            holder.organizationView.setVisibility(View.GONE);

        } else {

            holder.organizationView.setVisibility(View.VISIBLE);
            holder.organizationView.setText(post.getVOwnerOrganization());

        }

    }

    public void bindCreatedOn(Post post, ViewHolder holder) {

        holder.createdOnView.setText(DateUtils.prettyTime(post.getCreatedOn()));

    }

    public void bindSubject(Post post, ViewHolder holder) {

        holder.subjectView.setText(post.getDisplayValue());

    }

    public void bindContent(Post post, ViewHolder holder) {

        holder.contentView.setText(post.getContent());

    }

    public void bindImage(final Post post, ViewHolder holder) {

        if (TextUtils.isEmpty(post.getImageUri())) {

            // Clearing the drawable in both branches keeps a recycled row from showing a previous
            // post's image, both while the new one loads and after the view is hidden.
            holder.imageView.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(null);

        } else {

            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageDrawable(null);

            loadImage(holder.imageView, post.getImageUri(), R.drawable.image);

            // Tapping the image opens its URI as a link titled with the post content.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                    activity.getRouter().showLink(post.getContent(), post.getImageUri());

                }

            });

        }

    }

    public void bindCounts(Post post, ViewHolder holder) {

        int likeCount = post.getLikeCount();
        int commentCount = post.getCommentCount();
        List<String> countItems = new ArrayList<>();

        // Each nonzero count adds one phrase. With 3 likes and 0 comments the text is the like
        // phrase alone, and when both counts are nonzero the two phrases are joined by a space.
        if (likeCount != 0) {

            countItems.add(likeCount + " " + mConfig.t(R.string.like_other));

        }

        if (commentCount != 0) {

            countItems.add(commentCount + " " + mConfig.t(R.string.post_comment_other));

        }

        String counts = StringUtils.join(countItems, " ");


        // INVISIBLE keeps the counts row's space when the joined text is empty, unlike
        // bindCommentCounts, which uses GONE.
        if (!TextUtils.isEmpty(counts)) {

            holder.countsView.setText(counts);
            holder.countsView.setVisibility(View.VISIBLE);

        } else {

            holder.countsView.setVisibility(View.INVISIBLE);

        }

    }

    public void bindCommentCounts(Post post, ViewHolder holder) {

        int likeCount = post.getLikeCount();

        if (likeCount != 0) {

            holder.countsView.setText(likeCount + " " + mConfig.t(R.string.like_other));
            holder.countsView.setVisibility(View.VISIBLE);

        } else {

            holder.countsView.setVisibility(View.GONE);

        }

    }

    public void bindLikeUnlikeButtons(final Post post, final ViewHolder holder) {

        // Only one of the two buttons is visible, matching the post's liked state. Both carry the
        // post id so either click handler can read it from the clicked view.
        if (post.liked()) {

            holder.likeButtonView.setVisibility(View.GONE);

            holder.unlikeButtonView.setVisibility(View.VISIBLE);
            holder.unlikeButtonView.setTag(R.id.tag_post_id, post.getId());
            holder.likeButtonView.setTag(R.id.tag_post_id, post.getId());

        } else {

            holder.likeButtonView.setVisibility(View.VISIBLE);

            holder.unlikeButtonView.setVisibility(View.GONE);
            holder.likeButtonView.setTag(R.id.tag_post_id, post.getId());
            holder.unlikeButtonView.setTag(R.id.tag_post_id, post.getId());

        }

        holder.likeButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id is read from the clicked view's tag, so a holder rebound to another post
                // sends that post's id.
                long postId = (long) v.getTag(R.id.tag_post_id);
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                Action action = PostLike.newAction(activity.getConfig(), postId);

                // The like is sent in the background and the buttons swap at once without waiting
                // for the result, so the row shows the new state immediately.
                new ActionAsyncTask(action).zExecute();

                holder.likeButtonView.setVisibility(View.GONE);
                holder.unlikeButtonView.setVisibility(View.VISIBLE);

            }

        });

        holder.unlikeButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                long postId = (long) v.getTag(R.id.tag_post_id);
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                Action action = PostUnlike.newAction(activity.getConfig(), postId);

                new ActionAsyncTask(action).zExecute();

                holder.likeButtonView.setVisibility(View.VISIBLE);
                holder.unlikeButtonView.setVisibility(View.GONE);

            }

        });

    }

    public void bindActions(Post post, ViewHolder holder) {

        // The menu is hidden for anonymous users and for notes by a different user. For example, a
        // note with user owner type and owner id 42 viewed by user 7 hides it. The type test
        // ignores case, so Note matches too.
        if (
                mConfig.isAnonymousUser()
                        || (post.getType().equalsIgnoreCase("note") &&
                        (post.getOwnerTypeId() == DbConstants.TYPE_USER) &&
                        (post.getOwnerId() != mConfig.getUserId()))
                ) {

            holder.actionsExpander.setVisibility(View.GONE);

        } else {

            holder.actionsExpander.setVisibility(View.VISIBLE);
            // The post is stored on the expander's tag under tag_post, and the clicked view is
            // passed to showActions along with the dialog class name.
            holder.actionsExpander.setTag(R.id.tag_post, post);
            holder.actionsExpander.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    UiActionListDialogFragment.showActions(v, PostUiActionListDialogFragment.class.getName());

                }

            });

        }

    }

    /**
     * The full status layout binds every part except the subject, each applied in turn to the same
     * holder.
     */
    public void bindStatus(Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindOrganization(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindImage(post, holder);
        bindCounts(post, holder);
        bindLikeUnlikeButtons(post, holder);
        bindActions(post, holder);

    }

    public void bindStatusGroupedListItem(final Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindCounts(post, holder);

        // In the grouped list the whole row opens the status post, and no image, like buttons or
        // action menu are bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "status", false);

            }

        });

    }

    public void bindStatusListItem(final Post post, ViewHolder holder) {

        bindStatus(post, holder);

        View.OnClickListener postClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "status", false);

            }

        };

        // Content and counts open the post with the last argument false, while the comment button
        // below passes true.
        holder.contentView.setOnClickListener(postClickListener);
        holder.countsView.setOnClickListener(postClickListener);

        holder.commentButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "status", true);

            }

        });

    }

    public void bindStatusItem(Post post, ViewHolder holder) {

        bindStatus(post, holder);

        holder.commentButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                // On the detail screen the comment button looks up the comment field in the
                // activity and shows the keyboard for it, doing nothing when the field is absent.
                View view = activity.findViewById(R.id.post_comment_content);

                if (view != null) {

                    UIUtils.showKeyboard(activity, view);

                }
            }

        });

    }

    public void bindNoteListSectionItem(final Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);

        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "note", false);

            }

        });

    }

    public void bindNoteListItem(final Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindImage(post, holder);
        bindActions(post, holder);

        // Only the content text opens the note, because no other click handler is set for this row
        // here.
        View.OnClickListener postClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "note", false);

            }

        };

        holder.contentView.setOnClickListener(postClickListener);

    }

    public void bindNoteItem(Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindImage(post, holder);
        bindActions(post, holder);

    }

    /**
     * Section items make the whole row open the topic, and show subject, content and counts but no
     * image, like buttons or menu.
     */
    public void bindTopicListSectionItem(final Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindSubject(post, holder);
        bindContent(post, holder);
        bindCounts(post, holder);

        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "topic", false);

            }

        });

    }

    public void bindTopicListItem(final Post post, ViewHolder holder) {

        bindStatus(post, holder);
        bindSubject(post, holder);

        View.OnClickListener postClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "topic", false);

            }

        };

        // Topic rows open from the subject-and-content area rather than from the content text
        // alone.
        holder.subjectContentView.setOnClickListener(postClickListener);
        holder.countsView.setOnClickListener(postClickListener);

        holder.commentButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showPost(post.getId(), "topic", true);

            }

        });

    }

    public void bindTopicItem(Post post, ViewHolder holder) {

        // The subject is set first, and bindStatusItem then binds the remaining status parts and
        // the comment button.
        bindSubject(post, holder);
        bindStatusItem(post, holder);

    }

    public void bindCommentItem(Post post, ViewHolder holder) {

        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        // Comments show only a like count, which is removed with GONE when it is zero.
        bindCommentCounts(post, holder);
        bindLikeUnlikeButtons(post, holder);
        bindActions(post, holder);

    }

    /**
     * Picasso shows the placeholder drawable while the URI loads.
     */
    public void loadIcon(ImageView imageView, String uri, int defaultImageId) {

        Picasso.with(imageView.getContext())
                .load(uri)
                .placeholder(defaultImageId)
                .into(imageView);

    }

    public void loadImage(ImageView imageView, String uri, int defaultImageId) {

        // The display width in pixels sets the decoded image width. The cast assumes the view
        // belongs to a BaseActivity.
        Display display = ((BaseActivity)UIUtils.getActivity(imageView)).getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = size.x;

        // height 0 so Picasso will automatically maintain aspect ratio
        Picasso.with(imageView.getContext())
                .load(uri)
                .placeholder(defaultImageId)
                .resize(width, 0)
                .into(imageView);

    }

}
