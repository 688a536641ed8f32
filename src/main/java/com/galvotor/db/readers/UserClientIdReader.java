/*
 * Syncs the client ids of one user: parse first deletes every user_client_ids row whose user_id
 * matches, then adds one replace per id in user.clientIds, each row built by getColumnValues from
 * the user id and that client id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UserClientIdReader extends BaseReader {

    public UserClientIdReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(UserDTO user) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        DbOperation op = newDeleteOperation("user_client_ids");
        op.setSelection("user_id = ?", user.id);
        ops.add(op);

        List<String> clients = user.clientIds;
        // A null or empty clientIds list still keeps the delete, so the user ends up with no
        // client id rows.
        if (clients != null && !clients.isEmpty()) {
            for (String clientId : clients) {
                op = newReplaceOperation("user_client_ids");
                op.setColumnValues(getColumnValues(user, clientId));
                ops.add(op);
            }
        }

        return ops;
    }

    public ColumnValues getColumnValues(UserDTO user, String clientId) {
        ColumnValues cvs = newColumnValues();
        cvs.put("user_id", user.id);
        cvs.put("client_id", clientId);
        return cvs;
    }

}
