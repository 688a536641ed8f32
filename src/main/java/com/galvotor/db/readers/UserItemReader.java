/*
 * Builds the generic item row for a user: one column set gets the id, the user item type, icon,
 * content and timestamp, plus display, sort and search text derived from name and employee fields,
 * and is handed to the inherited parse(ColumnValues), whose operations are returned.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EmployeeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class UserItemReader extends ItemReader {

    public UserItemReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(UserDTO user) {
        ColumnValues cvs = newColumnValues();

        cvs.put("z_id", user.id);
        // item type of a user
        cvs.put("z_type_id", DbConstants.TYPE_USER);
        cvs.put("icon_uri", user.icon.uri);
        cvs.put("content", user.content);
        cvs.put("updated_on", user.updatedOn);

        // The display name joins salutation, first name, last name and suffix, skipping empty
        // parts; "Dr", "Ann", "Lee", "PhD" gives "Dr Ann Lee, PhD", and with no salutation or
        // suffix it is "Ann Lee".
        StringBuilder sb = new StringBuilder();

        if (!StringUtils.isEmpty(user.salutation)) {
            sb.append(user.salutation).append(" ");
        }

        sb.append(user.firstName);

        String lastName = user.lastName;
        if (StringUtils.isEmpty(lastName)) {
            lastName = "";
        }

        if (!StringUtils.isEmpty(lastName)) {
            sb.append(" ").append(lastName);
        }

        if (!StringUtils.isEmpty(user.suffix)) {
            sb.append(", ").append(user.suffix);
        }

        String displayValue = sb.toString();

        cvs.put("display_value", displayValue);
        cvs.put("sort_value", displayValue);

        // Search text starts from the display name and appends content, position and organization,
        // each after a space and only when non-empty, so "Ann Lee" in organization "Sales" gives
        // "Ann Lee Sales".
        sb = new StringBuilder();
        sb.append(displayValue);

        if (!StringUtils.isEmpty(user.content)) {
            sb.append(" ").append(user.content);
        }

        EmployeeDTO employee = user.employee;
        if (employee != null) {
            if (!StringUtils.isEmpty(employee.position)) {
                sb.append(" ").append(employee.position);
            }

            if (!StringUtils.isEmpty(employee.organization)) {
                sb.append(" ").append(employee.organization);
            }
        }

        cvs.put("search_value", sb.toString());

        // custom_data holds the profile's raw JSON, or NULL when the profile or its custom data is
        // absent.
        if (user.profile != null && user.profile.customData != null) {
            cvs.put("custom_data", user.profile.customData.json);
        } else {
            cvs.putNull("custom_data");
        }

        return parse(cvs);
    }
}
