/*
 * A message list limited to the inbox box, tagged with an inbox view action type and screen name.
 * It refreshes once as soon as its activity is created.
 */
package com.galvotor.fragments;

import android.os.Bundle;

import com.galvotor.db.models.Message;

public class InboxMessageListFragment extends BaseMessageListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load right after the parent setup finishes.
        onRefresh();
    }

    @Override
    public int getBox() { return Message.BOX_INBOX; }

    @Override
    public String getActionType() {
        return "MESSAGES_INBOX_VIEW";
    }

    @Override
    public String getScreenName() {
        return "/message/inbox";
    }
}
