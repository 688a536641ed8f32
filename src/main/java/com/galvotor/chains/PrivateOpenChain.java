/*
 * Chain that runs a BenefitsHandler and then a ConferenceDataHandler, in the order the constructor
 * adds them.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.BenefitsHandler;
import com.galvotor.handlers.ConferenceDataHandler;

public class PrivateOpenChain extends Chain {

    public PrivateOpenChain(BaseActivity activity) {
        super(activity);
        addHandler(new BenefitsHandler());
        addHandler(new ConferenceDataHandler());
    }

}
