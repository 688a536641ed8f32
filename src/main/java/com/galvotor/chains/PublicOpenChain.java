/*
 * Chain holding only a ConferenceDataHandler, with no login or benefits step before it.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;

public class PublicOpenChain extends Chain {

    public PublicOpenChain(BaseActivity activity) {
        super(activity);
        addHandler(new ConferenceDataHandler());
    }

}
