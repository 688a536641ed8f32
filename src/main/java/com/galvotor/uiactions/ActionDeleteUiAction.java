/*
 * A UI action that deletes one stored action record when run and shows the translated delete menu
 * text as its label.
 */
package com.galvotor.uiactions;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Action;
import com.galvotor.util.Log;

/**
 * Drops a queued action without sending it; the pending actions list updates through its loader.
 */
public class ActionDeleteUiAction extends UiAction {
    private static final String TAG = "ActionDeleteUiAction";

    private Action action;

    public ActionDeleteUiAction(BaseActivity activity, Action action) {
        super(activity);
        this.action = action;
    }

    @Override
    public void execute() {
        // Any exception from destroy is logged and not rethrown, so execute always returns
        // normally.
        try {
            action.destroy();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public String getDisplayValue() {
        return getConfig().t(R.string.menu_delete);
    }
}
