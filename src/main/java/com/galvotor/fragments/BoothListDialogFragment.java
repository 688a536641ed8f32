/*
 * Shows a dialog listing the booths of one exhibitor and opens the map at the chosen booth.
 * newInstance stores the ids as arguments; onCreateDialog reads the exhibitor id, fetches the
 * exhibitor's name for the title and fills the list from getItems, which queries the booths and
 * caches their display labels. onClick maps the tapped index back into mBooths, so the labels and
 * the booth list must stay in the same order.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Booth;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.BoothQueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoothListDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = "BoothListDialogFragment";

    private static final String ID_PARAM = "_id";
    private static final String CONFERENCE_ID_PARAM = "conference_id";

    /**
     * Set from the arguments in onCreateDialog; getItems queries with it, so it must be set before
     * getItems first runs.
     */
    private long mExhibitorId;
    /**
     * Booths in display order; the booth at index i matches the label at index i.
     */
    private List<Booth> mBooths = new ArrayList<Booth>();
    /**
     * Cached labels; once built, getItems returns them without querying again, so mBooths is only
     * refilled on the first call.
     */
    private String[] mBoothsNames;

    public static BoothListDialogFragment newInstance(long exhibitorId, long conferenceId) {
        BoothListDialogFragment dialogFragment = new BoothListDialogFragment();

        Bundle args = new Bundle();
        args.putLong(ID_PARAM, exhibitorId);
        args.putLong(CONFERENCE_ID_PARAM, conferenceId);

        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    public String[] getItems() {
        if (mBoothsNames != null) return mBoothsNames;

        mBooths.clear();
        List<String> items = new ArrayList<String>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("join_features", true);
        params.put("exhibitor_id", mExhibitorId);
        // Sorted by booth name ascending, which fixes the order shared by the labels and mBooths.
        params.put("order", "booths.booth_name ASC");

        mBooths = Booth.findAllByParams(getConfig(), BoothQueryBuilder.BOOTHS_PROJECTION, params);

        for (Booth booth : mBooths) {
            // The label is "building - booth" when a building name exists, otherwise just the
            // booth name; e.g. building "Hall A" and booth "12" give "Hall A - 12".
            String result = "";

            if (!TextUtils.isEmpty(booth.getBuildingName())) {
                result += booth.getBuildingName() + " - ";
            }

            result += booth.getBoothName();

            items.add(result);
        }

        mBoothsNames = items.toArray(new String[items.size()]);

        return mBoothsNames;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity)getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        BaseActivity activity = getBaseActivity();

        // The exhibitor id comes from the arguments set in newInstance and must be read before
        // getItems runs below.
        mExhibitorId = getArguments().getLong(ID_PARAM);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("full_query", true);
        params.put("id", mExhibitorId);

        String[] projection = new String[] {"name"};

        // Only the name column is fetched, since it is used only for the title.
        Exhibitor exhibitor = Exhibitor.findByParams(getConfig(), projection, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(exhibitor.getName() + " - " + getConfig().t(R.string.booth_other));
        builder.setItems(getItems(), this);

        AlertDialog dialog = builder.create();
        // Lets a tap outside the dialog dismiss it.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int itemIndex) {
        Booth booth = mBooths.get(itemIndex);

        // Booths whose map id is 0 open nothing; in either case the dialog is cancelled
        // afterwards.
        if (booth.getMapId() != 0) {
            Activity activity = getActivity();

            Intent intent = new Intent(activity, MapActivity.class);
            // MapActivity receives the map and feature ids under these extra keys.
            intent.putExtra("MAP_ID", booth.getMapId());
            intent.putExtra("FEATURE_ID", booth.getFeatureId());

            activity.startActivity(intent);
        }

        dialog.cancel();
    }
}
