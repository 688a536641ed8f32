/*
 * Looks up each widget of a PostDataBinder.ViewHolder by resource id inside a source view, assigns
 * it to the holder's field, and returns an Unbinder that clears those same fields. Four views are
 * required and the bind fails when one is absent: content, owner display value, created-on time
 * and owner image. The other nine are optional and become null when the layout lacks them. The
 * unbinder holds the target until its first unbind call, and a second call throws.
 */
package com.galvotor.binders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class PostDataBinder$ViewHolder$$ViewBinder<T extends PostDataBinder.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {

        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;

        // Optional lookups pass a null description because no missing-view error is raised for
        // them, and a view that is not found leaves the field null.
        view = (View) finder.findOptionalView(source, R.id.post_subject_content_layout, null);

        target.subjectContentView = view;

        view = (View) finder.findOptionalView(source, R.id.post_subject, null);

        target.subjectView = (TextView) finder.castView(view, R.id.post_subject, "field 'subjectView'");

        // findRequiredView fails when the id is missing from the source, and the description
        // string names the field in the error.
        view = (View) finder.findRequiredView(source, R.id.post_content, "field 'contentView'");

        target.contentView = (TextView) finder.castView(view, R.id.post_content, "field 'contentView'");

        view = (View) finder.findRequiredView(source, R.id.post_owner_display_value, "field 'ownerDisplayValueView'");

        target.ownerDisplayValueView = (TextView) finder.castView(view, R.id.post_owner_display_value, "field 'ownerDisplayValueView'");

        view = (View) finder.findRequiredView(source, R.id.post_created_on, "field 'createdOnView'");

        target.createdOnView = (TextView) finder.castView(view, R.id.post_created_on, "field 'createdOnView'");

        view = (View) finder.findOptionalView(source, R.id.post_owner_organization, null);

        target.organizationView = (TextView) finder.castView(view, R.id.post_owner_organization, "field 'organizationView'");

        view = (View) finder.findRequiredView(source, R.id.post_owner_image, "field 'ownerImageView'");

        target.ownerImageView = (ImageView) finder.castView(view, R.id.post_owner_image, "field 'ownerImageView'");

        view = (View) finder.findOptionalView(source, R.id.post_image, null);

        target.imageView = (ImageView) finder.castView(view, R.id.post_image, "field 'imageView'");

        view = (View) finder.findOptionalView(source, R.id.post_counts, null);

        target.countsView = (TextView) finder.castView(view, R.id.post_counts, "field 'countsView'");

        view = (View) finder.findOptionalView(source, R.id.post_like_btn, null);

        target.likeButtonView = view;

        view = (View) finder.findOptionalView(source, R.id.post_unlike_btn, null);

        target.unlikeButtonView = view;

        view = (View) finder.findOptionalView(source, R.id.post_comment_btn, null);

        target.commentButtonView = view;

        view = (View) finder.findOptionalView(source, R.id.post_actions_expander, null);

        target.actionsExpander = (ImageButton) finder.castView(view, R.id.post_actions_expander, "field 'actionsExpander'");

        return unbinder;

    }

    /**
     * A subclass can override this to return an InnerUnbinder subclass whose unbind(T) clears more
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {

        return new InnerUnbinder<>(target);

    }

    protected static class InnerUnbinder<T extends PostDataBinder.ViewHolder> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {

            this.target = target;

        }

        @Override
        public final void unbind() {

            // Clearing target after the first call makes unbind single-use, so a repeated call
            // fails here instead of nulling a holder a second time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);

            target = null;

        }

        /**
         * Nulls the same thirteen fields the bind filled. rootView is left alone because the
         * holder's constructor sets it, not this binder.
         */
        protected void unbind(T target) {

            target.subjectContentView = null;
            target.subjectView = null;
            target.contentView = null;
            target.ownerDisplayValueView = null;
            target.createdOnView = null;
            target.organizationView = null;
            target.ownerImageView = null;
            target.imageView = null;
            target.countsView = null;
            target.likeButtonView = null;
            target.unlikeButtonView = null;
            target.commentButtonView = null;
            target.actionsExpander = null;

        }

    }


}
