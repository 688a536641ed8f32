/*
 * Shows a stored message or a compose form, depending on the launching action type. zOnCreate
 * picks the path. showMessage loads the message and binds it through MessageDataBinder, adding
 * reply and archive buttons for inbox messages. setupComposeForm checks subject and body, and
 * sendMessage builds a MessageDTO and queues it as a MESSAGE_CREATE action through
 * ActionAsyncTask. Both paths share the activity_message layout and each makes only its own
 * section visible.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.binders.MessageDataBinder;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Message;
import com.galvotor.db.models.actions.MessageArchive;
import com.galvotor.db.models.actions.MessageCreate;
import com.galvotor.db.querybuilders.MessageQueryBuilder;
import com.galvotor.uiactions.MessageCreateUiAction;
import com.galvotor.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One message. MESSAGE_ACTION_TYPE "MESSAGE_CREATE" (MessageCreateUiAction, extras "to_id",
 * "to_type_id", "to_name") shows the compose form; otherwise it is the list the message was opened
 * from (e.g. "MESSAGES_INBOX_VIEW") and the stored message MESSAGE_ID is shown, with reply and
 * archive for inbox messages.
 */
public class MessageActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "MessageActivity";

    /**
     * Intent extra keys read in zOnCreate: the stored message's id and the action type that picks
     * compose or read mode.
     */
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_ACTION_TYPE = "message_action_type";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        String actionType = getIntent().getStringExtra(MESSAGE_ACTION_TYPE);
        // Any other action type, or none at all, falls through to read mode. Only
        // MESSAGES_INBOX_VIEW turns on the inbox buttons.
        if ("MESSAGE_CREATE".equals(actionType)) {
            setDefaultTitle(getConfig().t(R.string.message_create));
            setupComposeForm();
        } else {
            setDefaultTitle(getConfig().t(R.string.message_one));
            // A missing MESSAGE_ID extra reads as 0.
            showMessage(getIntent().getLongExtra(MESSAGE_ID, 0), "MESSAGES_INBOX_VIEW".equals(actionType));
        }
    }

    public void showMessage(long messageId, boolean inbox) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", messageId);
        params.put("full_query", true);
        // The message is final because the reply and archive listeners below capture it.
        final Message message = Message.findByParams(getConfig(), MessageQueryBuilder.LIST_PROJECTION, params);

        View readLayout = findViewById(R.id.message_read_layout);
        readLayout.setVisibility(View.VISIBLE);
        new MessageDataBinder(this).bindMessageFragment(readLayout, this, message);

        if (inbox) {
            findViewById(R.id.message_inbox_buttons).setVisibility(View.VISIBLE);
            View replyButton = findViewById(R.id.message_reply_button);
            // Each button is shown only when its action type is enabled, so the inbox bar can end
            // up showing neither button.
            replyButton.setVisibility(isActionTypeEnabled("MESSAGE_CREATE") ? View.VISIBLE : View.GONE);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reply opens the compose flow addressed to the original sender, using the
                    // sender's id, type and display name.
                    new MessageCreateUiAction(MessageActivity.this, message.getFromId(),
                            message.getFromTypeId(), message.getFromDisplayValue()).execute();
                }
            });
            View archiveButton = findViewById(R.id.message_archive_button);
            archiveButton.setVisibility(isActionTypeEnabled("MESSAGE_ARCHIVE") ? View.VISIBLE : View.GONE);
            archiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The archive action is queued and the screen closes at once, without waiting
                    // for the task's result.
                    new ActionAsyncTask(MessageArchive.newAction(getConfig(), message.getId())).zExecute();
                    finish();
                }
            });
        }
    }

    public void setupComposeForm() {
        // When the extras are absent, the recipient defaults to id 0 and the user type.
        final long toId = getIntent().getLongExtra("to_id", 0);
        final int toTypeId = getIntent().getIntExtra("to_type_id", DbConstants.TYPE_USER);

        findViewById(R.id.message_compose_layout).setVisibility(View.VISIBLE);
        TextView toTextView = (TextView) findViewById(R.id.message_compose_to);
        toTextView.setText(getConfig().t(R.string.message_to) + ": " + getIntent().getStringExtra("to_name"));

        findViewById(R.id.message_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText subject = (EditText) findViewById(R.id.message_subject_input);
                EditText body = (EditText) findViewById(R.id.message_body_input);
                // A blank field is marked on the form and nothing is sent.
                for (EditText input : new EditText[] {subject, body}) {
                    // trim makes text of only spaces count as blank. Subject is checked before
                    // body, so only the first blank field gets an error per tap.
                    if (input.getText().toString().trim().isEmpty()) {
                        input.setError(input.getHint() + " " + getConfig().t(R.string.errors_cant_be_blank));
                        return;
                    }
                }
                // The untrimmed text is what gets sent, and the screen closes right after the
                // message is queued.
                sendMessage(toId, toTypeId, subject.getText().toString(), body.getText().toString());
                finish();
            }
        });
    }

    /**
     * Saves the message locally under a provisional id (as notes do) and queues MESSAGE_CREATE,
     * which sends it from the action's sender (the exhibitor when one is set, else the user).
     */
    public void sendMessage(long toId, int toTypeId, String subject, String body) {
        MessageDTO messageDTO = new MessageDTO();
        // The current clock in milliseconds serves as the provisional local id.
        messageDTO.id = System.currentTimeMillis();
        messageDTO.subject = subject;
        messageDTO.content = body;
        // The sender's own copy is stored as read, and its update time is set equal to its send
        // time.
        messageDTO.state = "read";
        messageDTO.sentAt = DateUtils.getCurrentTimeWithoutFraction();
        messageDTO.updatedOn = messageDTO.sentAt;

        ItemDTO to = new ItemDTO();
        to.id = toId;
        // The recipient's numeric type id is turned into the type class name that the DTO carries.
        to.type = DbConstants.getTypeClass(toTypeId);
        messageDTO.to = new ArrayList<ItemDTO>();
        messageDTO.to.add(to);

        // The sender is known only once the action exists, so from is filled in afterwards on the
        // same DTO.
        Action action = MessageCreate.newAction(getConfig(), messageDTO);
        ItemDTO from = new ItemDTO();
        from.id = action.getFromId();
        from.type = DbConstants.getTypeClass(action.getFromTypeId());
        messageDTO.from = from;

        new ActionAsyncTask(action).zExecute();
    }
}
