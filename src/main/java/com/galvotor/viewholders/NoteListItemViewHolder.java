/*
 * Holds the summary, metadata and expander views of one note row. getInstance keeps the holder on
 * the row's tag, so only the first request for a view runs the ButterKnife binding.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class NoteListItemViewHolder {

    @BindView(R.id.note_summary)
    public TextView summary;

    @BindView(R.id.note_meta_data)
    public TextView metaData;

    @BindView(R.id.expander)
    public View expander;

    public NoteListItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static NoteListItemViewHolder getInstance(View view) {
        // The tag under R.id.tag_view_holder must be a NoteListItemViewHolder or null. A holder of
        // another type stored there makes this cast throw.
        NoteListItemViewHolder instance = (NoteListItemViewHolder) view.getTag(R.id.tag_view_holder);
        if (instance == null) {
            instance = new NoteListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}
