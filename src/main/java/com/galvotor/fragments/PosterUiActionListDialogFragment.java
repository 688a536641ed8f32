/*
 * Builds the action list for a tapped poster. initialize reads the poster from the clicked view's
 * tag and must run before the title or actions are requested. Each action is offered only if
 * isEnabled allows it: either remove or add, depending on ownership and pending actions, and then
 * create note.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Poster;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.PosterAddUiAction;
import com.galvotor.uiactions.PosterRemoveUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class PosterUiActionListDialogFragment extends UiActionListDialogFragment {
    private Poster poster;

    @Override
    public void initialize(View clickedView) {
        poster = (Poster) clickedView.getTag(R.id.tag_poster);
    }

	@Override
	public String getDialogTitle() {
		return poster.getTitle();
	}


	@Override
	public String getActionTypePrefix() {
		return "poster";
	}

	@Override
    public List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();
		String pendingActions = poster.getPendingActions();
		
        // A poster counts as removable only if it is the user's and no POSTER_ADD is pending. For
        // example, a poster of the user's with POSTER_ADD pending is offered add instead of
        // remove.
        if (poster.isMyPoster() && (TextUtils.isEmpty(pendingActions) || !pendingActions.contains("POSTER_ADD"))) {
			if (isEnabled("POSTER_REMOVE")) {
				uiActions.add(new PosterRemoveUiAction(getBaseActivity(), poster));
			}
        } else {
			if (isEnabled("POSTER_ADD")) {
				uiActions.add(new PosterAddUiAction(getBaseActivity(), poster));
			}
        }
		
		// Creating a note is offered whether or not the poster belongs to the user, and the note
		// is tied to the poster's id and title.
		if (isEnabled("NOTE_CREATE")) {
			UiAction uiAction = new NoteCreateUiAction(getBaseActivity(), poster.getId(), DbConstants.TYPE_POSTER, poster.getTitle());
			uiActions.add(uiAction);
		}

        return uiActions;
    }
}
