/*
 * Chain holding a single ConferenceDataHandler, with no login step before it.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;

public class PublicClosedChain extends Chain {

    public PublicClosedChain(BaseActivity activity) {
        super(activity);
        addHandler(new ConferenceDataHandler());
    }

}
