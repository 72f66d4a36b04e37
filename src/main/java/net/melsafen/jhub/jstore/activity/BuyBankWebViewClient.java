/*
 * Ties the bank payment web view to its activity. Progress is shown while a page loads and hidden
 * when it finishes. Any URL containing the storeapp return marker closes the activity instead of
 * loading. Every SSL error cancels the load.
 */
package net.melsafen.jhub.jstore.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BuyBankWebViewClient extends WebViewClient {
    private final BuyBankWebActivity activity;

    BuyBankWebViewClient(BuyBankWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.toggleProgress(false);

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        activity.toggleProgress(true);

        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Returning true tells the WebView the URL was handled, so the return page is never
        // loaded.
        if (url.contains("storeapp://return")) {
            activity.finish();
            result = true;
        }
        return result;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
