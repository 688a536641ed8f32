/*
 * Expands user records into every database operation each user needs. parse(List) filters users
 * against the configured user id and concatenates the ops from parse(UserDTO), which emits a
 * replace on users followed by the output of the tag, item, web link, address, phone and client id
 * readers, all keyed by the user id and the user item type. getValues builds the users row,
 * including a Gson JSON copy of the whole record.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.EmployeeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UserReader extends BaseReader {

    public UserReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(List<UserDTO> users) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        // Fetched once before the loop; each entry whose id compares unequal to it is expanded,
        // and the rest add nothing.
        Long currentUserId = getConfig().getUserId();
        for (UserDTO user : users) {
            if (user.id != currentUserId) {
                ops.addAll(parse(user));
            }
        }

        return ops;
    }

    public List<DbOperation> parse(UserDTO user) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        // The users row comes first, ahead of the dependent rows the helper readers add; each
        // helper gets the same config and the user type constant so its rows are scoped to this
        // user.
        DbOperation op = newReplaceOperation("users");
        op.setColumnValues(getValues(user));
        ops.add(op);

        // 2 is the item type of a user
        ItemTagReader itemTagReader = new ItemTagReader(getConfig());
        ops.addAll(itemTagReader.parse(user.id, DbConstants.TYPE_USER, user.tags));

        UserItemReader userItemReader = new UserItemReader(getConfig());
        ops.addAll(userItemReader.parse(user));

        WebLinkReader webLinkReader = new WebLinkReader(getConfig());
        ops.addAll(webLinkReader.parse(user.id, DbConstants.TYPE_USER, user.webLinks));

        AddressReader addressReader = new AddressReader(getConfig());
        ops.addAll(addressReader.parse(user.id, DbConstants.TYPE_USER, user.addresses));

        PhoneReader phoneReader = new PhoneReader(getConfig());
        ops.addAll(phoneReader.parse(user.id, DbConstants.TYPE_USER, user.phones));

        UserClientIdReader clientIdReader = new UserClientIdReader(getConfig());
        ops.addAll(clientIdReader.parse(user));

        return ops;
    }

    public ColumnValues getValues(UserDTO dto) {
        ColumnValues cvs = newColumnValues();
        cvs.put("_id", dto.id);
        cvs.put("first_name", dto.firstName);
        String lastName = dto.lastName;
        // An empty or missing last name is stored as an empty string rather than NULL.
        if (StringUtils.isEmpty(lastName)) {
            lastName = "";
        }
        cvs.put("last_name", lastName);
        cvs.put("salutation", dto.salutation);
        cvs.put("suffix", dto.suffix);
        EmployeeDTO employeeDto = dto.employee;
        if (employeeDto == null) {
            cvs.putNull("position");
            cvs.putNull("organization");
        } else {
            cvs.put("position", employeeDto.position);
            cvs.put("organization", employeeDto.organization);
        }
        cvs.put("current_state", dto.currentState);

        cvs.put("json", Galvotor.GSON.toJson(dto));

        return cvs;
    }
}
