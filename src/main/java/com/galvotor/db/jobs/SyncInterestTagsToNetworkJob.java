/*
 * Pushes the given interest tags to the server by updating the current user. The user the server
 * returns is stored in the config and, once the current conference's first sync has completed, in
 * the local User table.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.List;

public class SyncInterestTagsToNetworkJob extends SyncJob {

    private List<Tag> tags;

    public SyncInterestTagsToNetworkJob(final AppConfig appConfig, final List<Tag> tags) {
        super(appConfig);
        this.tags = tags;
    }

    @Override
    public void sync() throws Exception {
        List<String> tagNames = new ArrayList<>();
        for (Tag tag : tags) {
            tagNames.add(tag.getName());
        }
        // The tag names are joined with "," into the single tags string that the form sends.
        String tagList = StringUtils.join(tagNames, ",");
        UserForm form = new UserForm();
        form.setTags(tagList);
        UserDTO user = getService().updateUser(getConfig().getUserId(), form.getBody()).body();
        getConfig().setUser(user);
        Long conferenceId = getConfig().getConferenceId();
        // Before the first sync has finished, only the config copy of the user is updated.
        if (getConfig().isFirstSyncComplete(conferenceId)) {
            User.createOrUpdate(getConfig(), user);
        }
    }
}
