/*
 * Chain that runs a LoginHandler and then a ConferenceDataHandler, in the order the constructor
 * adds them.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;
import com.galvotor.handlers.LoginHandler;

public class PrivateClosedChain extends Chain {

    public PrivateClosedChain(BaseActivity activity) {
        super(activity);
        addHandler(new LoginHandler());
        addHandler(new ConferenceDataHandler());
    }

}
