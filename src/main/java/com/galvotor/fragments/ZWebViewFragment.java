/*
 * Hosts a WebView for the URL a subclass returns from getURL. Loads go out with an auth-token
 * header only when the host matches the conference host or one of a fixed list of domains.
 * Navigation is routed three ways: mail, phone, ftp, market, "rel=external" and non-Google-Docs
 * PDF links open in another app; URIs the router handles stay in the app; everything else loads in
 * the view, with PDFs wrapped in the Google Docs viewer. The WebView is registered with the
 * activity on creation and cleared on destroy, and a progress bar follows page loading.
 */
package com.galvotor.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galvotor.R;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ZWebViewFragment extends BaseFragment {
    private static final String TAG = "ZWebViewFragment";
    /**
     * Five fixed domains; a host matches when it equals one of them or is a subdomain of one.
     */
    private static final List<String> SAFE_DOMAINS;

    protected WebView mWebView;

    private ViewGroup mRootView;

    private ProgressBar mProgressBar;

    /**
     * Request headers, built lazily by getHeaders and reused.
     */
    private HashMap<String, String> mHeaders;

    /**
     * Set to false after the first navigation that sends headers.
     */
    private boolean mFirstLoad = true;

    static {
        SAFE_DOMAINS = new ArrayList<String>();
        SAFE_DOMAINS.add("app-vendor.example");
        SAFE_DOMAINS.add("staging.app-vendor.example");
        SAFE_DOMAINS.add("dev-one.example");
        SAFE_DOMAINS.add("dev-two.example");
        SAFE_DOMAINS.add("partner-site.example");
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.web_view, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu items count as handled; any other item is passed to the superclass.
        boolean handled = true;

        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_refresh:
                loadPage();
                break;
            case R.id.menu_open_in_browser:
                openInBrowser();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    public void loadPage() {
        if (mWebView != null) {
            String url = sanitizeUrl(getURL());
            Log.v(TAG, "URL = " + url);

            // Whitelisted URLs get the header map, so the token is sent only to those hosts.
            if (isUrlWhitelisted(url)) {
                Log.v(TAG, "Headers = " + getHeaders().keySet());
                mWebView.loadUrl(url, getHeaders());
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    public void openInBrowser() {
        if (mWebView != null) {
            // Uses the page currently shown, which may differ from getURL after the user has
            // navigated.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");

        // The activity's progress bar stays enabled until onDestroy turns it off.
        getBaseActivity().setProgressBarVisibility(true);

        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_web_view, container, false);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.zwebview_progress);
        mWebView = (WebView) mRootView.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Clears cookies for every site each time this view is created.
        CookieManager.getInstance().removeAllCookie();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v(TAG, "URL = " + url);

                if (
                    url.startsWith("mailto:") ||
                    url.startsWith("tel:") ||
                    url.startsWith("ftp:") ||
                    url.startsWith("market:") ||
                    url.contains("rel=external") ||
                    (! url.contains("docs.google.com") && url.endsWith(".pdf"))
                   ) {
                    String strippedUrl = url.replace("&rel=external", "").replace("rel=external", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strippedUrl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                } else {
                    String sanitizedUrl = sanitizeUrl(url);
                    // The router gets the first chance at the URL; the view loads it only if the
                    // router declines.
                    if (!getRouter().handleInternalUri(sanitizedUrl)) {
                        // Only the first load of a whitelisted URL gets the auth header.
                        if (isUrlWhitelisted(sanitizedUrl) && mFirstLoad) {
                            Log.v(TAG, "Headers = " + getHeaders().keySet());
                            view.loadUrl(sanitizedUrl, getHeaders());
                            mFirstLoad = false;
                        } else {
                            view.loadUrl(sanitizedUrl);
                        }
                    }
                }

                // Always true, so the WebView never loads a navigation by itself; each branch
                // either hands the URL off or calls loadUrl explicitly.
                return true;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to another app by URL; if none can open it, the error is
                // only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.v(TAG, "Progress = " + progress);

                mProgressBar.setProgress(progress);

                // The bar is hidden once progress reaches 100 and shown again for any later load.
                if(progress >= 100)
                    mProgressBar.setVisibility(View.GONE);
                else
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.v(TAG, cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                // Returning true marks the console message as handled after logging it.
                return true;
            }

            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.v(TAG, message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });

        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends " embedded" to the default user agent so the page's requests carry that marker.
        userAgent += " embedded";
        mWebView.getSettings().setUserAgentString(userAgent);

        // Runs after the clients and settings above are in place, so the first load already uses
        // them.
        loadPage();

        getBaseActivity().setWebView(mWebView);

        return mRootView;
    }

    public String sanitizeUrl(String url) {
        if (! TextUtils.isEmpty(url) && ! url.contains("docs.google.com") && url.endsWith(".pdf")) {
            return "http://docs.google.com/gview?embedded=true&url=" + url;
        } else {
            return url;
        }
    }

    public boolean isUrlWhitelisted(String url) {
        boolean inWhiteList = false;

        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);

                String currentHost = getConfig().getConference().getHost();

                String host = uri.getHost();

                // A URL without a host makes getHost return null; the resulting exception is
                // caught and logged, and the result stays false.
                if (host.equalsIgnoreCase(currentHost))
                    inWhiteList = true;
                else {
                    String lowerHost = host.toLowerCase(Locale.US);
                    for (String domain : SAFE_DOMAINS) {
                        if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                            inWhiteList = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        return inWhiteList;
    }

    public String getURL() {
        return null;
    }

    public HashMap<String, String> getHeaders() {
        // An empty map is rebuilt on every call. For an anonymous user the map always stays empty,
        // so no header is ever sent.
        if (mHeaders == null || mHeaders.isEmpty()) {
            mHeaders = new HashMap<>();

            if (! getConfig().isAnonymousUser()) {
                mHeaders.put("X-Galvotor-Auth-Token", getConfig().getToken());
            }
        }
        return mHeaders;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.v(TAG, "onActivityCreated()");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.v(TAG, "onPause()");

        // Pauses the WebView together with the fragment; onResume resumes it before calling the
        // superclass.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume()");

        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");

        getBaseActivity().setProgressBarVisibility(false);

        if(mWebView != null) {
            mWebView.destroy();
            mWebView = null;
            // Drops the activity's reference as well, so the destroyed view is not reached through
            // the activity.
            getBaseActivity().setWebView(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        getBaseActivity().trackScreen(getScreenName());
    }

    /**
     * The page URL doubles as the analytics screen name tracked in onStart.
     */
    public String getScreenName() {
        return getURL();
    }

}
