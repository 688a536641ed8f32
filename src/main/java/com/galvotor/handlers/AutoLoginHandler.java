/*
 * Chain step that logs in from a signed link. It takes the URL from a VIEW intent or, failing
 * that, from a stored referrer. When accounts can be added and the parsed URI has a non-empty sig
 * parameter, it runs a LoginTask with that URI. Every task outcome, failure included, advances the
 * chain.
 */
package com.galvotor.handlers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.asynctasks.LoginTask;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.Log;

import java.net.URLDecoder;

public class AutoLoginHandler extends BaseHandler implements LoginCallbackHandler {

    private static final String TAG = "AutoLoginHandler";

    private Uri mUri;

    private LoginTask mTask;

    /**
     * The intent is read only while mUri is still null, and a found URI is cached for later calls.
     * The referrer is used only when the intent gave no URI, and it is cleared in the config as
     * soon as it is read.
     */
    public final Uri getUri() {
        if(mUri == null) {
            Intent intent = getActivity().getIntent();
            String action = intent.getAction();

            mUri = null;

            // Only ACTION_VIEW intents supply a URL.
            if(!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                String urlString = intent.getData().toString();

                mUri = parseUrl(urlString);
            }
        }

        if(mUri == null && !TextUtils.isEmpty(getConfig().getReferrer())) {
            mUri = parseUrl(getConfig().getReferrer());
            getConfig().setReferrer(null);
        }

        return mUri;
    }

    public boolean isAutoLoginRequest() {
        Uri uri = getUri();

        // No URI, or a URI without a sig parameter, is not an auto-login request; for example, a
        // URL ending in ?sig=abc qualifies.
        return uri != null && !TextUtils.isEmpty(uri.getQueryParameter("sig"));
    }

    public static Uri parseUrl(String url) {

        Uri uri;

        try {
            // "&amp;" is turned back into "&" and the whole string is URL-decoded before parsing.
            // Any parse error yields null, which counts as not an auto-login request.
            uri = Uri.parse(URLDecoder.decode(url.replace("&amp;", "&"), "UTF-8"));
        } catch(Exception e) {
            Log.e("AUTO_LOGIN_HANDLER", e.toString(), e);
            uri = null;
        }

        return uri;
    }

    @Override
    public void execute() {
        super.execute();

        // isAutoLoginRequest is checked only when accounts can be added, and LoginTask gets the
        // same cached URI.
        if(getConfig().canAddAccount() && isAutoLoginRequest()) {
            mTask = new LoginTask(getConfig(), this, getUri());
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onAuthentication() {

        mTask = null;

        onSuccess();
    }

    @Override
    public void onAuthenticationFailed(String errorMessage) {

        mTask = null;

        onSuccess();
    }

    @Override
    public void onAuthenticationCancelled() {

        mTask = null;

        onSuccess();
    }

}
