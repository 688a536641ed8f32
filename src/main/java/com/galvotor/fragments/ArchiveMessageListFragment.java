/*
 * Message list limited to the archived box, reporting its own action type and screen name, with
 * everything else inherited from the base message list.
 */
package com.galvotor.fragments;

import com.galvotor.db.models.Message;

public class ArchiveMessageListFragment extends BaseMessageListFragment {
    @Override
    public String getActionType() {
        return "MESSAGES_ARCHIVE_VIEW";
    }

    @Override
    public String getScreenName() {
        return "/message/archive";
    }

    @Override
    public int getBox() {
        return Message.BOX_ARCHIVED;
    }
}
