/*
 * Lists UI actions for a dialog, with a layout chosen by each action's state: normal, pending, or
 * disabled. getItemViewType works out the state. getView inflates the matching layout fresh on
 * each call and sets the action's display text, and for a pending action it also shows the pending
 * text. Item ids are simply list positions.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.uiactions.UiAction;

import java.util.List;

public class UiActionDialogListAdapter extends BaseAdapter {
    /**
     * Must equal the number of view type constants below, which run from 0 to 2, because the list
     * uses them as indexes when recycling rows.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_PENDING = 1;
    private static final int VIEW_TYPE_DISABLED = 2;

    private List<UiAction> uiActions;
    private Context context;

    public UiActionDialogListAdapter(Context context, List<UiAction> uiActions) {
        this.context = context;
        this.uiActions = uiActions;
    }

    @Override
    public UiAction getItem(int position) {
        return uiActions.get(position);
    }

    @Override
    public int getCount() {
        return uiActions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        UiAction action = getItem(position);
        // Pending is checked before disabled, so an action that is both pending and disabled gets
        // VIEW_TYPE_PENDING and shows its pending text.
        return action.isPending() ? VIEW_TYPE_PENDING : action.isDisabled() ? VIEW_TYPE_DISABLED : VIEW_TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UiAction uiAction = getItem(position);
        View row = null;

        LayoutInflater inflater = LayoutInflater.from(context);

        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                row = inflater.inflate(R.layout.list_item_dialog_normal_ui_action, null);

                TextView uiActionType = (TextView) row.findViewById(R.id.ui_action_type);

                uiActionType.setText(uiAction.getDisplayValue());
                break;
            case VIEW_TYPE_PENDING:
                row = inflater.inflate(R.layout.list_item_dialog_pending_ui_action, null);

                uiActionType = (TextView) row.findViewById(R.id.ui_action_type);
                uiActionType.setText(uiAction.getDisplayValue());

                // Only the pending layout gets text in ui_action_error, and that text comes from
                // getPendingText.
                TextView uiActionError = (TextView) row.findViewById(R.id.ui_action_error);
                uiActionError.setText(uiAction.getPendingText());
                break;
            case VIEW_TYPE_DISABLED:
                row = inflater.inflate(R.layout.list_item_dialog_disabled_ui_action, null);

                uiActionType = (TextView) row.findViewById(R.id.ui_action_type);
                uiActionType.setText(uiAction.getDisplayValue());
                break;
        }

        return row;
    }
}
