/*
 * Dialog listing the UI actions for one pending action: retry first, then delete.
 */
package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Action;
import com.galvotor.uiactions.ActionDeleteUiAction;
import com.galvotor.uiactions.ActionRetryUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class ActionUiActionListDialogFragment extends UiActionListDialogFragment {
    private static final String TAG = "ActionActionsDialogFragment";
    private Action action;

    @Override
    public void initialize(View view) {
        // Reads the Action stored on the clicked view under tag_action; buildUiActions passes it
        // to both UI actions, so initialize must run first, and a view without that tag leaves it
        // null.
        this.action = (Action) view.getTag(R.id.tag_action);
    }

    @Override
    public List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<UiAction>();

        uiActions.add(new ActionRetryUiAction(getBaseActivity(), action));
        uiActions.add(new ActionDeleteUiAction(getBaseActivity(), action));

        return uiActions;
    }
}
