/*
 * Base step of a chain of handlers: each handler links to a next one and shares a Chain, which
 * supplies the activity and config. execute registers the handler as the chain's current step.
 * Subclasses call super.execute() first, then either advance through onSuccess, which runs the
 * next handler, or open another screen. processResult maps an activity result onto onSuccess or
 * onFailure, and onFailure reports to the chain instead of going on.
 */
package com.galvotor.handlers;

import android.app.Activity;
import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.chains.Chain;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

public class BaseHandler {

    private BaseHandler mNext;
    private Chain mChain;

    public void setChain(Chain chain) {
        mChain = chain;
    }

    public BaseActivity getActivity() {
        // Reads through mChain, so setChain must have run before this or getConfig is called.
        return mChain.getActivity();
    }

    public Config getConfig() {
        return mChain.getConfig();
    }

    public void setNext(BaseHandler next) {
        mNext = next;
    }

    /**
     * The chain is handed to the next handler before it executes, because its getActivity and
     * getConfig read through it; the last handler calls onFinish on the chain instead.
     */
    public void executeNext() {
        if(mNext != null) {
            mNext.setChain(mChain);
            mNext.execute();
        } else {
            Log.v(getLogTag(), "No next step found. Halting chain");
            mChain.onFinish();
        }
    }

    public void onSuccess(Intent data) {
        onSuccess();
    }

    public void onFailure(Intent data) {
        onFailure();
    }

    public void onSuccess() {
        executeNext();
    }

    public void onFailure() {
        mChain.onFailure();
    }

    public String getLogTag() {
        return getClass().getCanonicalName();
    }

    public void execute() {
        Log.v(getLogTag(), "Executing " + getClass().getName());
        // Subclasses call this before their own work so the chain records this handler as the
        // current one.
        mChain.setCurrent(this);
    }

    public void processResult(int requestCode, int resultCode, Intent data) {

        Log.v(getLogTag(), "Request code = " + requestCode + ", Result code = " + resultCode +
                ", Intent data = " + data);

        // Any result code other than RESULT_OK, including RESULT_CANCELED, counts as failure.
        if(Activity.RESULT_OK == resultCode) {
            onSuccess(data);
        } else {
            onFailure(data);
        }
    }
}
