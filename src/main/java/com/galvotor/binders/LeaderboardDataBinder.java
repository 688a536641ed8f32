/*
 * Binds leaderboard rows: it reads a Leaderboard from the cursor and fills the avatar, name, rank
 * and points. Where the layout has them, it also fills a combined rank-and-points hint and a game
 * info link. Labels come from Config.t with string resource ids. Each optional view is looked up
 * by id and skipped when the layout lacks it.
 */
package com.galvotor.binders;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.ui.ZLinkTextView;
import com.galvotor.ui.ZTextView;
import com.galvotor.util.UIUtils;

public class LeaderboardDataBinder extends ItemDataBinder {
    private static final String TAG = "UserDataBinder";

    private Context mContext;
    private Config mConfig;

    public LeaderboardDataBinder(Context context) {
        super(context, R.drawable.default_user_logo);
        mContext = context;
        // The config is built from the application context.
        mConfig = new Config(context.getApplicationContext());
    }

    @Override
    public void bindListItem(View listItemView, Context context, Cursor cursor) {
        Leaderboard entry = new Leaderboard();
        entry.initFromRowSet(new AndroidDbRowSet(cursor));

        // Unpacks the entry into plain values, so the second overload can bind rows without a
        // Leaderboard model.
        bindListItem(listItemView, entry.getUserId(), entry.getIconUri(),
                     entry.getFullName(), entry.getRank(), entry.getPoints());
    }

    public void bindListItem(View listItemView, Long userId, String uri,
                             String name, Integer rank, Long points) {
        // The user id, which may be null, is stored on the row under tag_user_id.
        listItemView.setTag(R.id.tag_user_id, userId);

        ImageView imageView = (ImageView) listItemView.findViewById(R.id.user_logo);
        bindIcon(uri, imageView);

        TextView nameText = (TextView) listItemView.findViewById(R.id.user_name);
        nameText.setText(name);

        TextView rankText = (TextView) listItemView.findViewById(R.id.user_rank);
        if (rankText != null) {
            // The null test comes first, so rank is unboxed only when present. A null or zero rank
            // hides the view; rank 5 shows the rank label followed by ": 5".
            if (rank == null || rank == 0) {
                rankText.setVisibility(View.GONE);
            } else {
                rankText.setVisibility(View.VISIBLE);
                String leaderboardRankValue = mConfig.t(R.string.leaderboard_rank);
                rankText.setText(leaderboardRankValue + ": " + rank);
            }
        }

        TextView pointsText = (TextView) listItemView.findViewById(R.id.user_points);
        if (pointsText != null) {
            // Points are hidden only when null, so zero points still show.
            if (points == null) {
                pointsText.setVisibility(View.GONE);
            } else {
                pointsText.setVisibility(View.VISIBLE);
                String leaderboardPointsValue = mConfig.t(R.string.leaderboard_points);
                pointsText.setText(leaderboardPointsValue + ": " + points);
            }
        }

        ZTextView rankAndPointsText = (ZTextView) listItemView.findViewById(R.id.play_to_get_a_rank_hint);
        if (rankAndPointsText != null) {
            // The hint is set only when rank is non-zero and points are known, for example "<rank
            // label>: 5, <points label>: 120". Otherwise the view keeps whatever text it already
            // had.
            if (rank != null && rank != 0 && points != null) {
                rankAndPointsText.setText(mConfig.t(R.string.leaderboard_rank) + ": " + rank +
                                          ", " + mConfig.t(R.string.leaderboard_points) + ": " + points);
            }
        }

        ZLinkTextView gamesInfoText = (ZLinkTextView) listItemView.findViewById(R.id.game_info_link);
        if (gamesInfoText != null) {
            // The title is read once at bind time and captured by the click listener.
            final String title = mConfig.t(R.string.sections_game_info_link);

            gamesInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String host = "https://";
                    String hostValue = mConfig.getConference().getHost();
                    if (mConfig.isProduction() && !TextUtils.isEmpty(hostValue)) {
                        host += hostValue;
                    } else {
                        host += mConfig.getSubdomain() + "." +
                                    mConfig.getDomain();
                    }

                    String link = host + "/achievement/help";
                    // The view's activity must be a BaseActivity, or this cast throws.
                    BaseActivity gamesLinkActivity = (BaseActivity) UIUtils.getActivity(view);
                    Intent gameInfoIntent = gamesLinkActivity.getRouter().getLinkIntent(link, title);
                    gamesLinkActivity.startActivity(gameInfoIntent);
                }
            });
        }
    }
}
