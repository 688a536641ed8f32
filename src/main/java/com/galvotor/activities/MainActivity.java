package com.galvotor.activities;

import android.os.Bundle;

import com.galvotor.R;
import com.galvotor.chains.Chain;
import com.galvotor.chains.PrivateClosedChain;
import com.galvotor.chains.PrivateOpenChain;
import com.galvotor.chains.PrivateSeriesChain;
import com.galvotor.chains.PublicClosedChain;
import com.galvotor.chains.PublicOpenChain;
import com.galvotor.chains.StartupChain;
import com.galvotor.config.Config;

/**
 * The launcher and the root that goRoot() and closeApp() return to: each creation runs the startup
 * chain, then the chain for the app type, whose steps open the next screen (login, conference
 * list, data download...). Those screens come back here through goRoot(), which runs it all again.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    private Chain mChain;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        // Every creation starts with StartupChain. The app-type chain follows only through
        // onStartupComplete.
        mChain = new StartupChain(this);
        mChain.execute();
    }

    /**
     * Called by StartupChain once the account is settled.
     */
    public void onStartupComplete() {
        Config.AppType appType = getConfig().getAppType();
        // With no app conference the app state is now invalid, and the app closes as on any
        // invalid state.
        if (appType == null) {
            closeApp();
            return;
        }

        // mChain is replaced, so it always holds the chain now running. PUBLIC_CLOSED and any type
        // not listed fall to PublicClosedChain.
        switch (appType) {
            case PRIVATE_SERIES:
                mChain = new PrivateSeriesChain(this);
                break;
            case PRIVATE_OPEN:
                mChain = new PrivateOpenChain(this);
                break;
            case PRIVATE_CLOSED:
                mChain = new PrivateClosedChain(this);
                break;
            case PUBLIC_OPEN:
                mChain = new PublicOpenChain(this);
                break;
            default:
                mChain = new PublicClosedChain(this);
                break;
        }

        mChain.execute();
    }

    /**
     * The filters send failing screens here, so running them on this screen would loop.
     */
    @Override
    public boolean isFilterable() {
        // Returning false keeps the filters off this screen.
        return false;
    }
}
