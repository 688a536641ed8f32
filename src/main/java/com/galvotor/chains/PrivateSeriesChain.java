/*
 * Chain that runs a LoginHandler, then a ConferenceListHandler, then a ConferenceDataHandler,
 * linked in the order the constructor adds them.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;
import com.galvotor.handlers.ConferenceListHandler;
import com.galvotor.handlers.LoginHandler;

public class PrivateSeriesChain extends Chain {

    public PrivateSeriesChain(BaseActivity activity) {
        super(activity);
        addHandler(new LoginHandler());
        addHandler(new ConferenceListHandler());
        addHandler(new ConferenceDataHandler());
    }

}
