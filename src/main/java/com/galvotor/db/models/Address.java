/*
 * Formats a stored address into two display lines: street and second street joined by ", ", then
 * city, state, postal code and country code joined by ", ". isBlank treats the address as blank
 * only when StringUtils.isEmpty holds for both joined lines.
 */
package com.galvotor.db.models;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.gen.BaseAddress;

import java.util.ArrayList;

public class Address extends BaseAddress {

    public String getAddressLine1() {
        ArrayList<String> addressItems = new ArrayList<>();
        addressItems.add(getStreet());
        addressItems.add(getStreet2());
        return StringUtils.join(addressItems, ", ");
    }

    public String getAddressLine2() {
        ArrayList<String> addressItems = new ArrayList<>();
        addressItems.add(getCity());
        addressItems.add(getState());
        addressItems.add(getPostalCode());
        addressItems.add(getCountryCode());
        return StringUtils.join(addressItems, ", ");
    }

    public boolean isBlank() {
        String addressLine1 = getAddressLine1();
        String addressLine2 = getAddressLine2();
        return StringUtils.isEmpty(addressLine1)
                && StringUtils.isEmpty(addressLine2);
    }

}
