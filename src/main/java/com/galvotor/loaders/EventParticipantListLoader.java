/*
 * Produces a sorted participant list for an event editor from one of two sources: the stored
 * participants of an event id, or a caller-given participant list whose entries are resolved
 * against stored items. With neither source set, or an empty input list, the result is an empty
 * list. Each constructor sets at most one source; the event id wins if both are set. The delivered
 * list is cached and redelivered on later starts, and a new load runs only on content or
 * configuration change or before the first result.
 */
package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Item;
import com.galvotor.util.InterestingConfigChanges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventParticipantListLoader extends AsyncTaskLoader<List<EventParticipant>> {
    private static final String TAG = "EventParticipantListLoader";
    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    // args
    private Config mConfig;
    private Long mEventId;
    // data
    private List<EventParticipant> mParticipants;
    /**
     * Only ids, type ids and states are read from these entries; names and icons come from the
     * stored items.
     */
    private List<EventParticipant> mInputParticipants;

    /**
     * Base constructor; with no source set the loader produces an empty list.
     */
    public EventParticipantListLoader(Config config) {
        super(config.getContext());
        mConfig = config;
        mParticipants = null;
    }

    public EventParticipantListLoader(Config config, List<EventParticipant> participants) {
        this(config);
        mInputParticipants = participants;
    }

    public EventParticipantListLoader(Config config, Long eventId) {
        this(config);
        mEventId = eventId;
    }

    @Override public List<EventParticipant> loadInBackground() {
        List<EventParticipant> participants = new ArrayList<EventParticipant>();

        if (mEventId != null) {
            participants = Event.findParticipants(mConfig, mEventId);
        }
        else if (mInputParticipants != null && !mInputParticipants.isEmpty()) {
            for (EventParticipant participant : mInputParticipants) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("z_id", participant.getId());
                params.put("z_type_id", participant.getTypeId());
                // Each input is matched by z_id and z_type_id; entries with no matching item are
                // dropped, and only the state is carried over from the input.
                Item contact = Item.findByParams(mConfig, params);

                if (contact != null) {
                    EventParticipant newParticipant = new EventParticipant();
                    newParticipant.setId(contact.getZId());
                    newParticipant.setIconUri(contact.getIconUri());
                    newParticipant.setName(contact.getDisplayValue());
                    newParticipant.setTypeId(contact.getZTypeId());
                    newParticipant.setState(participant.getState());

                    participants.add(newParticipant);
                }
            }
        }
        
        // Both sources pass through the same sort, so the order never depends on which one was
        // used.
        EventParticipant.sort(participants);
        
        return participants;
    }

    @Override public void deliverResult(List<EventParticipant> data) {
        if (isReset()) return;

        // Cached so the next start redelivers the list; the list is null until a load completes,
        // so a start before that reloads, and afterwards reloads only if content or config changed.
        mParticipants = data;

        if (isStarted()) super.deliverResult(mParticipants);
    }

    @Override protected void onStartLoading() {
        if (mParticipants != null)
            deliverResult(mParticipants);

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || mParticipants == null || configChange)
            forceLoad();
    }

    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible
        cancelLoad();
    }

    @Override
    public void onCanceled(List<EventParticipant> data) {
        super.onCanceled(data);
    }

    @Override protected void onReset() {
        super.onReset();

        // Ensure task is stopped
        onStopLoading();
    }
}
