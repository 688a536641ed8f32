/*
 * Keeps handlers as a singly linked sequence, with mStart as the head and mTop as the tail, and
 * runs it by handing this chain to the head and calling its execute. Handlers reach the activity
 * and config through the chain and register through setCurrent to receive activity results.
 * onFinish and onFailure are hooks, and onFailure finishes the activity.
 */
package com.galvotor.chains;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.handlers.BaseHandler;

public class Chain {

    private BaseHandler mStart;
    private BaseHandler mTop;
    private BaseHandler mCurrent;

    private BaseActivity mActivity;

    public Chain(BaseActivity activity) {
        mActivity = activity;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public Config getConfig() {
        return mActivity.getConfig();
    }

    public final void addHandler(BaseHandler handler) {
        if(mStart == null) {
            mTop = handler;
            mStart = handler;
        } else {
            mTop.setNext(handler);
            mTop = handler;
        }
    }

    /**
     * Links the other chain's handler objects in place rather than copying them, so both chains
     * then share those nodes. The other chain needs at least one handler, since its tail becomes
     * this chain's tail.
     */
    public final void addChain(Chain chain) {
        if(mStart == null) {
            mStart = chain.mStart;
            mTop = chain.mTop;
        } else {
            mTop.setNext(chain.mStart);
            mTop = chain.mTop;
        }
    }

    public final void execute() {
        mStart.setChain(this);
        mStart.execute();
    }

    public void setCurrent(BaseHandler handler) {
        mCurrent = handler;
    }
    
    public void processResult(int requestCode, int resultCode, Intent data) {
        if(mCurrent != null) {
            mCurrent.processResult(requestCode, resultCode, data);
        }
    }

    public void onFinish() {

    }

    public void onFailure()
    {
        if(mActivity != null)
        {
            mActivity.finish();
        }
    }

}
