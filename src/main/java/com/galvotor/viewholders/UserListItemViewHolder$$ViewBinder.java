/*
 * Wires each widget of a user list row into the public fields of a UserListItemViewHolder and
 * later clears them. bind looks up every view by its resource id in source through the Finder,
 * casts it to the field's type and returns an InnerUnbinder holding the target. Calling unbind on
 * that object nulls the same eight fields and drops the target, so a second unbind call throws.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class UserListItemViewHolder$$ViewBinder<T extends UserListItemViewHolder> implements
        ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // findRequiredView fails, naming the field from the description string, if source has no
        // view with that id, so every id here must exist in the row layout.
        view = (View) finder.findRequiredView(source, R.id.user_name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.user_name, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        view = (View) finder.findRequiredView(source, R.id.position, "field 'position'");
        target.position = (TextView) finder.castView(view, R.id.position, "field 'position'");
        view = (View) finder.findRequiredView(source, R.id.organization, "field 'organization'");
        target.organization =
            (TextView) finder.castView(view, R.id.organization, "field 'organization'");
        view = (View) finder.findRequiredView(source, R.id.user_logo, "field 'logo'");
        target.logo = (ImageView) finder.castView(view, R.id.user_logo, "field 'logo'");
        view = (View) finder.findRequiredView(source, R.id.expander, "field 'expander'");
        // expander is declared as a plain View, so no cast is needed.
        target.expander = view;
        view = (View) finder.findRequiredView(source, R.id.collateral_indicator,
                "field 'collateralIndicator'");
        target.collateralIndicator =
            (ImageView) finder.castView(view, R.id.collateral_indicator,
                "field 'collateralIndicator'");
        view = (View) finder.findRequiredView(source, R.id.mine_indicator, "field 'mineIndicator'");
        target.mineIndicator = (ImageView) finder.castView(view, R.id.mine_indicator, "field "
                + "'mineIndicator'");
        return unbinder;
    }

    /**
     * Protected and kept apart from bind so that a subclass can return an InnerUnbinder subclass
     * that overrides unbind(T).
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UserListItemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a repeated call lands here instead of
            // touching a released holder.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);

            target = null;
        }

        protected void unbind(T target) {
            target.name = null;
            target.address = null;
            target.position = null;
            target.organization = null;
            target.logo = null;
            target.expander = null;
            target.collateralIndicator = null;
            target.mineIndicator = null;
        }
    }
}
