/*
 * Fills one row of the action list from a database cursor. Each call wraps the cursor's current
 * row in a row set and builds an Action from it. It then writes the icon, the label, the sync
 * state with any error, and the time into the views of the row's view holder. The Config given at
 * construction supplies translated strings, the timezone and the context for the icon loader. The
 * Action is stored as a tag on the expander view, and the expander's click handler opens the
 * action dialog.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Action;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.fragments.ActionUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.util.IconLoader;
import com.galvotor.util.Log;
import com.galvotor.viewholders.ActionListItemViewHolder;

public class ActionDataBinder
{
    private Config mConfig;
    private IconLoader mIconLoader;

    public ActionDataBinder(Config config)
    {
        mConfig = config;

        // The error-outline drawable is the loader's default, which loadDefault shows when the
        // action has no icon URI.
        mIconLoader = new IconLoader(mConfig.getContext(),
                                     R.drawable.ic_error_outline_black_24px);
    }

    public void bindListItem(View view, Context context, Cursor cursor)
    {
        ActionListItemViewHolder holder = ActionListItemViewHolder.getInstance(view);
        View expander = holder.expander;
        DbRowSet rowSet = new AndroidDbRowSet(cursor);
        Action action = Action.getEmptyInstance(rowSet);

        action.setConfig(mConfig);
        action.initFromRowSet(rowSet);
        action.initFromRowSet(new AndroidDbRowSet(cursor));
        // This tag is set on every bind, so a reused row view never carries the previous row's
        // action.
        expander.setTag(R.id.tag_action, action);

        String iconUri = action.getTargetIconUri();

        Log.v("Action Data Binder", "Icon uri = " + iconUri);

        if(!TextUtils.isEmpty(iconUri))
        {
            mIconLoader.load(iconUri, holder.actionLogo);
        }
        else
        {
            mIconLoader.loadDefault(holder.actionLogo);
        }

        int translationKey = Translation.getKeyForActionType(action.getActionType());
        String targetDisplayValue = action.getTargetDisplayValue();

        // When the target has no display name, its id is shown instead, so the label ends in
        // something like " - 42".
        if(TextUtils.isEmpty(targetDisplayValue))
        {
            targetDisplayValue = String.valueOf(action.getTargetId());
        }

        // The label is built as translated type, then the source in parentheses with no space
        // before it, then " - " and the target, e.g. "<type>(<source>) - <target>".
        StringBuilder actionDisplayValue = new StringBuilder(mConfig.t(translationKey));

        if(!TextUtils.isEmpty(action.getSource()))
        {
            actionDisplayValue.append("(" + action.getSource() + ")");
        }

        actionDisplayValue.append(" - ");
        actionDisplayValue.append(targetDisplayValue);

        holder.actionDisplayValue.setText(actionDisplayValue.toString());

        StringBuilder actionStateAndError = new StringBuilder();
        // This untranslated literal stays only when the sync state id matches none of the three
        // cases below.
        String syncState = "Pending";

        // Sync state ids: 1 = syncing, 2 = pending, 3 = failed
        switch(action.getSyncStateId())
        {
            case Action.SYNC_STATE_PENDING:
                syncState = mConfig.t(R.string.resources_action_pending_state);
                break;
            case Action.SYNC_STATE_SYNCING:
                syncState = mConfig.t(R.string.resources_action_syncing_state);
                break;
            case Action.SYNC_STATE_FAILED:
                syncState = mConfig.t(R.string.resources_action_failed_state);
                break;
        }

        actionStateAndError.append(syncState);

        String error = action.getError();

        // The error is added only when it is non-empty, so a failed action with no message shows
        // just the state text.
        if(!TextUtils.isEmpty(error))
        {
            actionStateAndError.append(" - ");
            actionStateAndError.append(error);
        }

        holder.actionStateAndError.setText(actionStateAndError);
        // The action time is formatted in the timezone taken from Config.
        holder.actionTime.setText(DateUtils.getDateTimeFromTimestampWithFractionalSeconds(action.getActionTime(),
                                                                                          mConfig.getTimezone()));

        // Rows in the syncing state hide the expander, so its action menu can't be opened while
        // the action is in flight. Every other state makes it visible and attaches the listener
        // again, which matters because a reused row may have been hidden before.
        if(action.getSyncStateId() != Action.SYNC_STATE_SYNCING)
        {
            holder.expander.setVisibility(View.VISIBLE);
            holder.expander.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The clicked view is the expander that holds the tag_action tag set above.
                    UiActionListDialogFragment.showActions(view,
                            ActionUiActionListDialogFragment.class.getName());
                }
            });
        }
        else
        {
            holder.expander.setVisibility(View.GONE);
        }
    }
}
