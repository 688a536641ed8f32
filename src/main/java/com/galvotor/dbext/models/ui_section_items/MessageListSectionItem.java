/*
 * Builds one row view per message for a section's list body, and makes each row open the message
 * screen for its own message when tapped. The messages are held from construction and walked on
 * every build. Rows are inflated detached and returned for the caller to attach. The click handler
 * reads the message id back from the row's tag rather than from the loop variable.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MessageActivity;
import com.galvotor.binders.MessageDataBinder;
import com.galvotor.db.models.Message;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListSectionItem extends BaseListSectionItem {
    /**
     * Stored as the reference passed in, so the list's contents at build time decide the rows; an
     * empty list yields an empty result.
     */
    private List<Message> messages;

    public MessageListSectionItem(UiSection section, List<Message> messages) {
        super(section);
        this.messages = messages;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_message_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resolved once per build and captured by every row's listener; the cast throws
        // ClassCastException if the activity found is not a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View> listItemViews = new ArrayList<>();

        // One binder, set for the inbox box, is reused for every row.
        MessageDataBinder binder = new MessageDataBinder(context, Message.BOX_INBOX);
        for (Message message : messages) {
            // Passing false for attachToRoot gives the row layout params from contentView without
            // adding it, so each row is returned unattached.
            View messageListItemView = inflater.inflate(R.layout.section_list_item_message,
                    contentView, false);
            binder.bindListItem(messageListItemView, context, message);
            // Boxed as a Long so the cast in onClick succeeds; a tag of another boxed type would
            // throw there.
            messageListItemView.setTag(R.id.tag_message_id, Long.valueOf(message.getId()));
            messageListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MessageActivity.class);

                    Long messageId = (Long) v.getTag(R.id.tag_message_id);
                    intent.putExtra(MessageActivity.MESSAGE_ID, messageId);
                    // The row sends "MESSAGES_INBOX_VIEW", which differs from the section-level
                    // "MESSAGES_VIEW" returned by getActionType.
                    intent.putExtra(MessageActivity.MESSAGE_ACTION_TYPE, "MESSAGES_INBOX_VIEW");
                    activity.startActivity(intent);
                }
            });
            listItemViews.add(messageListItemView);
        }
        return listItemViews;
    }

    @Override
    public String getActionType() {
        return "MESSAGES_VIEW";
    }
}
