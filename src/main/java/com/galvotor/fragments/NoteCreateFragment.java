/*
 * Saves a new note from the shared note form. It builds a note DTO for the subject named in the
 * fragment args, queues a create action in the background, shows a saving toast and closes the
 * activity without waiting for the result.
 */
package com.galvotor.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.NoteDTO;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.actions.NoteCreate;
import com.galvotor.util.DateUtils;

public class NoteCreateFragment extends NoteFormFragment {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.note_create_form, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void handleNoteForm(String content) {
        NoteDTO noteDTO = new NoteDTO();
        noteDTO.id = System.currentTimeMillis();

        ItemDTO about = new ItemDTO();
        about.id = getAboutId();
        // The numeric subject type from the args is turned into the type class that the DTO
        // carries.
        about.type = DbConstants.getTypeClass(getAboutTypeId());
        noteDTO.about = about;

        noteDTO.content = content;
        noteDTO.updatedOn = DateUtils.getCurrentTime();

        Action action = NoteCreate.newAction(getConfig(), noteDTO);
        new ActionAsyncTask(action).zExecute();
        Toast.makeText(getApplicationContext(),
                       getString(R.string.actions_saving),
                       Toast.LENGTH_SHORT).show();
        // The activity closes straight after queuing, so a failed save is not reported on this
        // screen.
        getActivity().finish();
    }
}
