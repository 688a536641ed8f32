/*
 * Shows the shared message list for the sent box, with its own action type and screen name.
 */
package com.galvotor.fragments;

import com.galvotor.db.models.Message;

public class SentMessageListFragment extends BaseMessageListFragment
{
    @Override
    public int getBox()
    {
        return Message.BOX_SENT;
    }

    @Override
    public String getActionType()
    {
        return "MESSAGES_SENT_VIEW";
    }

    @Override
    public String getScreenName()
    {
        return "/message/sent";
    }
}
