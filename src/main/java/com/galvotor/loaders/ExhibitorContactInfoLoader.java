/*
 * Assembles an Exhibitor carrying only its id, address and phone, each looked up by z_id with the
 * exhibitor type id. The object is built once and cached in exhibitor; later loads, including
 * those forced by content or configuration changes, return the same instance without querying
 * again. onStartLoading delivers the cached object immediately, and deliverResult drops results
 * while the loader is reset or stopped.
 */
package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Phone;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorContactInfoLoader extends AsyncTaskLoader<Exhibitor> {
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
    private Config config;
    private long zId;
    private Exhibitor exhibitor;

    public ExhibitorContactInfoLoader(Config config, long zId) {
        super(config.getContext());
        this.config = config;
        this.zId = zId;
    }

    @Override
    public Exhibitor loadInBackground() {
        if (exhibitor == null) {
            exhibitor = new Exhibitor();
            exhibitor.setId(zId);

            // Address and phone are queried with separate but identical parameter maps.
            Map<String, Object> params = new HashMap<>();
            params.put("z_id", zId);
            params.put("z_type_id", DbConstants.TYPE_EXHIBITOR);
            exhibitor.setAddress(Address.findByParams(config, params));

            Map<String, Object> phoneParams = new HashMap<>();
            phoneParams.put("z_id", zId);
            phoneParams.put("z_type_id", DbConstants.TYPE_EXHIBITOR);
            exhibitor.setPhone(Phone.findByParams(config, phoneParams));
        }

        return exhibitor;
    }

    @Override public void deliverResult(Exhibitor result) {
        // Dropped results are not lost: exhibitor is already set and the next start redelivers it.
        if (isReset() || !isStarted()) return;

        super.deliverResult(result);
    }

    @Override protected void onStartLoading() {
        if (exhibitor != null) deliverResult(exhibitor);

        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || exhibitor == null || configChange)
            forceLoad();
    }

    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible
        cancelLoad();
    }

    @Override public void onCanceled(Exhibitor result) { super.onCanceled(result); }

    @Override protected void onReset() {
        super.onReset();

        // Ensure task is stopped
        onStopLoading();
    }
}
