/*
 * onCreateViewHolder inflates a row and gives its icon view the icon font, which the constructor
 * loads once. onBindViewHolder turns the cursor's current row into a ZMenuItem, shows its glyph
 * and label, and sets a click listener on the row. The listener checks authentication first and
 * then picks a branch by action type. A type that matches no branch makes the tap do nothing.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ZMenuItemActivity;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.UIUtils;

/**
 * Rows of menu items (icon glyph and label) from a menu_items cursor. A tap opens the item the way
 * the My Conference buttons do: in ZMenuItemActivity, or through the router or a dialog for the
 * types that are not fragments.
 */
public class ZMenuItemListAdapter extends CursorRecyclerViewAdapter<ZMenuItemListAdapter.ViewHolder> {
    private static final String TAG = "ZMenuItemListAdapter";

    /**
     * Shared by every holder, so the font file is read once per adapter and not on each bind.
     */
    private Typeface mIconFont;

    public ZMenuItemListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        mIconFont = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font_v4.otf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_drawer_zmenu_item_without_header, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The font is set here, not in onBindViewHolder, because it is the same for every row and
        // recycled holders keep it.
        holder.iconView.setTypeface(mIconFont);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor) {
        // The row the cursor is on (createFromRowSet would walk to the last row).
        final ZMenuItem menuItem = new ZMenuItem();
        menuItem.initFromRowSet(new AndroidDbRowSet(cursor));

        // The action type selects a glyph string, which shows as an icon only because of the icon
        // font set at creation.
        holder.iconView.setText(Action.getIconString(menuItem.getActionType()));
        holder.titleView.setText(menuItem.getLabel());
        // Each bind replaces the listener, so a recycled row never keeps the previous item's final
        // menuItem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row must be hosted in a BaseActivity, because the cast, getConfig and
                // getRouter depend on it.
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                // Items that need authentication send anonymous users to login instead.
                if (menuItem.authenticationRequired() && activity.getConfig().isAnonymousUser()) {
                    // This check comes before the action-type branches, so an anonymous user who
                    // taps any item that needs authentication, fragment types included, is sent to
                    // login.
                    activity.launchLoginActivity();
                } else if (Action.isFragment(menuItem.getActionType())) {
                    // Only the item id goes in the extras, under ZMenuItemActivity.MENU_ITEM_ID.
                    Intent intent = new Intent(activity, ZMenuItemActivity.class);
                    intent.putExtra(ZMenuItemActivity.MENU_ITEM_ID, menuItem.getId());
                    activity.startActivity(intent);
                } else if (menuItem.getActionType().equals("QR_SCANNER_VIEW")) {
                    // The scanner receives the item's label.
                    activity.getRouter().showQrScanner(menuItem.getLabel());
                } else if (menuItem.getActionType().equals("CONFERENCES_VIEW")) {
                    activity.getRouter().showConferences();
                } else if (menuItem.getActionType().equals("LOGOUT")) {
                    // Logout opens a confirmation dialog tagged with TAG and does not log out
                    // directly.
                    DialogFragment dialog = new LogoutConfirmationDialogFragment();
                    dialog.show(activity.getSupportFragmentManager(), TAG);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView iconView;
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (TextView) itemView.findViewById(R.id.item_image);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }
}
