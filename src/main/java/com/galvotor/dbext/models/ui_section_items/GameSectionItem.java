/*
 * Builds the game card of a sectioned list. onBindViewHolder shows or hides an instructions card,
 * a scan button, a my-QR-code button and the divider between the two buttons, and wires their
 * clicks to the scanner, the router or the config. It then fills an embedded leaderboard row with
 * the current user's data. The card's visibility comes from the shared Config and is written back
 * when the card is dismissed, so a dismissal carries over to later binds, while button visibility
 * comes from the GameSection. The leaderboard entry given at construction may be null.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ScannerActivity;
import com.galvotor.binders.LeaderboardDataBinder;
import com.galvotor.config.Config;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.dbext.models.ui_sections.GameSection;
import com.galvotor.util.CameraUtils;
import com.galvotor.util.UIUtils;

public class GameSectionItem extends UiSectionItem {
    private GameSection mSection;

    private Config mConfig;

    public GameSectionItem(GameSection section, Leaderboard leaderboardEntry) {
        mSection = section;
        // Config is taken from the section once, so every later bind reads and writes this same
        // Config object.
        mConfig = section.getConfig();
        this.leaderboardEntry = leaderboardEntry;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_game;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // game instructions card
        if (mConfig.isGameSectionVisibile()) {
            holder.gameInstructionsView.setVisibility(View.VISIBLE);
            holder.dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing false in Config before hiding the card makes the next bind take the
                    // else branch, so the card stays hidden.
                    mConfig.setGameSectionVisibility(false);
                    holder.gameInstructionsView.setVisibility(View.GONE);
                }
            });
        } else {
            holder.gameInstructionsView.setVisibility(View.GONE);
        }

        if (mSection.shouldHideScanButton()) {
            holder.scanBtn.setVisibility(View.GONE);
        } else {
            holder.scanBtn.setVisibility(View.VISIBLE);
            holder.scanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);

                    // Without a camera, a short toast is shown instead of starting
                    // ScannerActivity.
                    if (CameraUtils.isCameraAvailable(view.getContext())) {
                        Intent intent = new Intent(activity, ScannerActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (mSection.shouldHideMyQrCodeButton()) {
            holder.myQrCodeBtn.setVisibility(View.GONE);
        } else {
            holder.myQrCodeBtn.setVisibility(View.VISIBLE);
            holder.myQrCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    // The text passed to the router is read from the clicked view cast to
                    // TextView, so the view bound to section_footer_game_my_qr_code must be a
                    // TextView when it is clicked.
                    activity.getRouter().showMyQrCode(((TextView)view).getText().toString());
                }
            });
        }
        // The divider shows only when both buttons show; for example, a hidden scan button with a
        // visible QR button gives GONE.
        if (!mSection.shouldHideMyQrCodeButton() && !mSection.shouldHideScanButton()) {
            holder.footerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.footerDivider.setVisibility(View.GONE);
        }

        // populate data
        Long userId = mConfig.getUserId();
        String iconUri = mConfig.getUser().icon.uri;
        String name = mConfig.getUser().getFullName();
        // rank and points stay null when no leaderboard entry was given, and they are passed to
        // the binder as null.
        Integer rank = null;
        Long points = null;
        if (leaderboardEntry != null) {
            rank = leaderboardEntry.getRank();
            points = leaderboardEntry.getPoints();
        }

        // bind data
        LeaderboardDataBinder binder = new LeaderboardDataBinder(holder.leaderboardListItem.getContext());
        binder.bindListItem(holder.leaderboardListItem, userId, iconUri, name, rank, points);
    }

    private Leaderboard leaderboardEntry;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_game_instructions)
        View gameInstructionsView;

        @BindView(R.id.section_dismiss_btn_layout)
        LinearLayout dismissBtn;

        @BindView(R.id.section_footer_game_scan)
        View scanBtn;

        @BindView(R.id.section_footer_game_my_qr_code)
        View myQrCodeBtn;

        @BindView(R.id.section_footer_game_divider)
        View footerDivider;

        @BindView(R.id.list_item_leaderboard)
        View leaderboardListItem;

        View mainView;

        public ViewHolder(View v) {
            super(v);
            mainView = v;
            ButterKnife.bind(this, v);
        }
    }
}
