package com.galvotor.fragments;

public class SentMessageListFragment extends BaseMessageListFragment
{
    @Override
    public int getBox()
    {
        // This subclass lists box 2 of the messages.
        return 2;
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
