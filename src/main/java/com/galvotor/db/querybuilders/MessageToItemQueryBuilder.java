package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.MessageToItem;

import java.util.Map;

public class MessageToItemQueryBuilder extends QueryBuilder {

    /* Constants */

    // parameters
    public static final String MESSAGE_ID_PARAM = "message_id";

    public MessageToItemQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("message_to_items", MessageToItem.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        readMessageId();
    }

    public void readMessageId() {
        String messageIdParam = getQueryParameter(MESSAGE_ID_PARAM);

        // The column name is built from MESSAGE_ID_PARAM, so the parameter name and the column
        // name must stay the same, giving message_to_items.message_id = ?.
        if (!StringUtils.isEmpty(messageIdParam)) {

            // where
            mSqlBuilder.where("message_to_items." + MESSAGE_ID_PARAM + " = ?", messageIdParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return MessageToItem.PROJECTION;
    }

}
