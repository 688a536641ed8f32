/*
 * Abstract dialog that lists UiActions for a tapped view. showActions creates a subclass by class
 * name, calls initialize(view) so the subclass can read what it needs from that view, and shows it
 * using the class name as the fragment tag. onCreateDialog fills a ListView from getUiActions,
 * which builds the list once per instance. Tapping an action that is not disabled runs it and
 * cancels the dialog. An instance recreated from saved state is dismissed instead of shown.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.UiActionDialogListAdapter;
import com.galvotor.config.Config;
import com.galvotor.uiactions.UiAction;
import com.galvotor.util.Router;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class UiActionListDialogFragment extends DialogFragment {
    private AlertDialog dialog;
    private List<UiAction> uiActions;

    public static void showActions(View view, String className) {
        // className must name a subclass of this class, or the cast fails. No arguments bundle is
        // passed, so initialize is the only route for data into the dialog.
        UiActionListDialogFragment fragment = (UiActionListDialogFragment) AboutDialogFragment.instantiate(view.getContext(), className, null);
        fragment.initialize(view);
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
        // The class name doubles as the fragment tag.
        fragment.show(activity.getSupportFragmentManager(), className);
    }

    /**
     * Hook that subclasses override to capture data from the view; by default it does nothing.
     */
    public void initialize(View view) {}

    /**
     * A dialog that the system recreates, after a rotation say, never had initialize called, so it
     * is closed instead of shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_actions_dialog, null);
        ListView actionListView = (ListView) rootView.findViewById(R.id.action_list);
        BaseAdapter adapter = new UiActionDialogListAdapter(getBaseActivity(), getUiActions());
        actionListView.setAdapter(adapter);
        actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same cached list that was handed to the adapter, so
                // rows and actions stay aligned.
                UiAction action = getUiActions().get(position);

                // A tap on a disabled action does nothing and leaves the dialog open.
                if (!action.isDisabled()) {
                    action.execute();

                    // dialog was assigned in onCreateDialog before the list could be tapped.
                    dialog.cancel();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = getDialogTitle();
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setView(rootView);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity)getActivity();
    }

    public String t(String key, int defaultResId) {
        return getBaseActivity().t(key, defaultResId);
    }

    public String t(String key) {
        return getBaseActivity().t(key);
    }

    public boolean isEnabled(String actionTypeKey) {
        // The key is prefix plus "_" plus the action key. With the default empty prefix,
        // "NOTE_CREATE" becomes "_NOTE_CREATE"; with the prefix "user" it becomes
        // "user_NOTE_CREATE".
        return getBaseActivity().isActionTypeEnabled(getActionTypePrefix() + "_" + actionTypeKey);
    }

    public Router getRouter() {
        return getBaseActivity().getRouter();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    abstract List<UiAction> buildUiActions();

    /**
     * Built lazily on first call and then reused. A null from buildUiActions becomes an empty
     * list, so the adapter and the click handler never see null.
     */
    public List<UiAction> getUiActions() {
        if (uiActions == null) {
            uiActions = buildUiActions();
            if (uiActions == null)
                uiActions = new ArrayList<>();
        }

        return uiActions;
    }

    /**
     * Returning null leaves the dialog without a title.
     */
    public String getDialogTitle() {
        return null;
    }

    public String getActionTypePrefix() {
        return "";
    }
}
