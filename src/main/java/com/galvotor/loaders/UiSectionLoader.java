/*
 * Builds the UiSection for a section fragment through UiSection.getInstance, using the fragment's
 * config, section type and args taken at construction. The section is built once and cached, so
 * later loads return it without rebuilding. setSection lets a caller replace the cached section;
 * setting it to null makes the next start force a full rebuild. deliverResult drops results while
 * the loader is reset or stopped.
 */
package com.galvotor.loaders;

import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.ui_sections.ParentSectionFragment;
import com.galvotor.util.InterestingConfigChanges;

public class UiSectionLoader extends AsyncTaskLoader<UiSection> {
    private String sectionType;
    private Bundle args;
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
    private Config config;
    private UiSection section;


    public UiSectionLoader(ParentSectionFragment fragment) {
        super(fragment.getContext());
        this.config = fragment.getConfig();
        this.sectionType = fragment.getSectionType();
        this.args = fragment.getArgs();
    }

    @Override
    public UiSection loadInBackground() {
        if (section == null) {
            section = UiSection.getInstance(config, sectionType, args);
        }

        return section;
    }

    public UiSection getSection() {
        return section;
    }

    /**
     * A non-null section is returned as-is by later loads; null causes the next load to rebuild
     * it.
     */
    public void setSection(UiSection section) {
        this.section = section;
    }

    @Override public void deliverResult(UiSection result) {
        // A dropped result stays cached in section and is redelivered on the next start.
        if (isReset() || !isStarted()) return;

        super.deliverResult(result);
    }

    @Override protected void onStartLoading() {
        if (section != null) deliverResult(section);

        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || section == null || configChange)
            forceLoad();
    }

    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible
        cancelLoad();
    }

    @Override public void onCanceled(UiSection result) { super.onCanceled(result); }

    @Override protected void onReset() {
        super.onReset();

        // Ensure task is stopped
        onStopLoading();
    }
}
