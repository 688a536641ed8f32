/*
 * Binds one note row from a database cursor. The cursor's current row is loaded into a Note kept
 * on the row's expander view, then its content and a relative update time are shown, and the
 * expander opens the note action dialog.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Note;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.NoteUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.viewholders.NoteListItemViewHolder;

public class NoteDataBinder {

    public NoteDataBinder(Context context) {

    }

    public void bindListItem(View view, Context context, Cursor cursor) {

        NoteListItemViewHolder holder = NoteListItemViewHolder.getInstance(view);

        View expander = holder.expander;

        // A recycled view reuses the Note already tagged on it instead of creating a new one, and
        // initFromRowSet then overwrites it with the cursor's current row.
        Note note = (Note) expander.getTag(R.id.tag_note);
        if (note == null) {

            note = new Note();

        }

        note.initFromRowSet(new AndroidDbRowSet(cursor));

        expander.setTag(R.id.tag_note, note);

        holder.summary.setText(note.getContent());

        holder.metaData.setText(getPrettyUpdatedOn(note));

        expander.setVisibility(View.VISIBLE);
        expander.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                UiActionListDialogFragment.showActions(view, NoteUiActionListDialogFragment.class.getName());

            }


        });

    }

    public static String getPrettyUpdatedOn(Note note) {

        return DateUtils.prettyTime(note.getUpdatedOn());

    }

}
