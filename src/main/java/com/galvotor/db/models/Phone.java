/*
 * Treats a phone record as blank only when its work, cell and fax numbers are all empty by
 * StringUtils.isEmpty.
 */
package com.galvotor.db.models;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.gen.BasePhone;

public class Phone extends BasePhone {

    public boolean isBlank() {
        String workNumber = getWorkNumber();
        String cellNumber = getCellNumber();
        String faxNumber = getFaxNumber();

        return (StringUtils.isEmpty(workNumber) && StringUtils.isEmpty(cellNumber) && StringUtils.isEmpty(faxNumber));
    }

}
