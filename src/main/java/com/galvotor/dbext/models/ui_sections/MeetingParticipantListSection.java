/*
 * Lists a meeting's participants grouped by state. Instead of a cursor, EventParticipantListLoader
 * returns a list of EventParticipant objects for the meeting id in "z_id". onLoadFinished walks
 * that list and emits one section item per run of equal states, each titled with the capitalised
 * state.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.dbext.models.ui_section_items.MeetingParticipantListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.EventParticipantListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingParticipantListSection extends UiSection
  implements LoaderManager.LoaderCallbacks<List<EventParticipant>> {


  public long getMeetingId() {
    return getArgs().getLong( "z_id" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    loaderManager.initLoader( R.id.section_item_meeting_participant_list, null, this );
  }

  @Override
  public Loader<List<EventParticipant>> onCreateLoader( int id, Bundle args ) {
    return new EventParticipantListLoader( getConfig(), getMeetingId() );
  }

  @Override
  public void onLoadFinished( Loader<List<EventParticipant>> loader, List<EventParticipant> data ) {
    UiSectionItem item;
    List<UiSectionItem> items;
    String prevState;
    List<EventParticipant> stateParticipants;

    if( ( data == null ) || data.isEmpty() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
    } else {
      items = new ArrayList<>();
      stateParticipants = new ArrayList<>();
      prevState = null;
      // participants are grouped into one section item per consecutive state
      for( EventParticipant participant : data ) {
        // The first participant seeds prevState, so the first comparison never closes an empty
        // group.
        if( prevState == null ) prevState = participant.getState();
        // On a state change, the finished group is emitted and a fresh list is started, and the
        // current participant then goes into the new list.
        if( !prevState.equals( participant.getState() ) ) {
          item = new MeetingParticipantListSectionItem( StringUtils.capitalize( prevState ), stateParticipants );
          items.add( item );
          stateParticipants = new ArrayList<>();
        }
        prevState = participant.getState();
        stateParticipants.add( participant );
      }
      // The last group is never closed inside the loop, so it is added here. Since data is
      // non-empty in this branch, that group holds at least one participant.
      item = new MeetingParticipantListSectionItem( StringUtils.capitalize( prevState ), stateParticipants );
      items.add( item );
      setItems( items );
    }
  }

  @Override
  public void onLoaderReset( Loader<List<EventParticipant>> loader ) {
    // do nothing
  }
}
