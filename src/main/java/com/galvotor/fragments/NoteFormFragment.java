/*
 * Base form shared by the note create and edit screens. It reads the note's subject (id, name and
 * numeric type) from the base activity's fragment args and shows the name as a link that opens the
 * matching detail screen. When the done item is chosen, it validates the content field. Subclasses
 * supply their own menus and handleNoteForm, which only ever receives non-empty content.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.DbConstants;

public abstract class NoteFormFragment extends BaseFragment {
    /**
     * Set in onCreateView; the view getters depend on it, so they only work after the view exists.
     */
    private View mRootView;

    public static final String ID_PARAM            = "id";
    public static final String ABOUT_ID_PARAM      = "about_id";
    public static final String ABOUT_NAME_PARAM    = "about_name";
    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks of this fragment and its subclasses are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_note_form, container, false);

        TextView aboutTextView = getAboutView();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getAboutName());
        // The span covers the whole name so it is styled as a link; navigation itself comes from
        // the click listener below.
        ssb.setSpan(new URLSpan("#"), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutTextView.setText(ssb, TextView.BufferType.SPANNABLE);
        aboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int aboutTypeId = getAboutTypeId();
                long aboutId = getAboutId();

                // Any type other than these four matches no case, so the click does nothing.
                switch (aboutTypeId) {
                    case DbConstants.TYPE_USER:
                        getRouter().showUser(aboutId);
                        break;
                    case DbConstants.TYPE_EXHIBITOR:
                        getRouter().showExhibitor(aboutId, 0);
                        break;
                    case DbConstants.TYPE_EVENT:
                        // Negative ids denote meetings rather than events
                        if (aboutId < 0L) {
                            getRouter().showMeeting(aboutId);
                        } else {
                            getRouter().showEvent(aboutId);
                        }
                        break;
                    case DbConstants.TYPE_POSTER:
                        getRouter().showPoster(aboutId);
                        break;
                }
            }
        });

        return mRootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Done validates the form and saves it through createNote; every other item goes to the
        // base fragment.
        if (item.getItemId() == R.id.menu_note_done) {
            createNote();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public Bundle getArgs() {
        // The args come from the hosting base activity rather than from this fragment's own
        // arguments.
        return getBaseActivity().getFragmentArgs();
    }

    public long getAboutId() {
        // Missing values default to 0 for the id and the type, and to null for the name; a type of
        // 0 matches no case in the click switch.
        return getArgs().getLong(ABOUT_ID_PARAM, 0);
    }

    public String getAboutName() {
        return getArgs().getString(ABOUT_NAME_PARAM);
    }

    public int getAboutTypeId() {
        return getArgs().getInt(ABOUT_TYPE_ID_PARAM);
    }

    public TextView getAboutView() {
        return (TextView) mRootView.findViewById(R.id.note_about_label);
    }

    public EditText getNoteContentView() {
        return (EditText) mRootView.findViewById(R.id.note_content_input);
    }

    public void createNote() {
        EditText contentView = getNoteContentView();
        String content = contentView.getText().toString();
        boolean isValid = true;

        // isEmpty only rejects null or zero-length text, so content made only of spaces still
        // passes. On failure the error is shown on the field and the form stays open.
        if (TextUtils.isEmpty(content)) {
            contentView.setError(getString(R.string.note_content) + " " + getString(R.string.errors_cant_be_blank));
            isValid = false;
        }

        if (isValid) {
            handleNoteForm(content);
        }
    }

    public abstract void handleNoteForm(String content);
}
