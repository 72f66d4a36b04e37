/*
 * Turns a web service status code into a user-facing result. A 400 returns the localized
 * network-error string, and a 401 shows an unauthorized dialog.
 */
package webservice;

import ir.obdemex.dastpokht.R;

import android.content.Context;

import dialog.DialogUnAuthorized;

public class WebServiceErrorHandler {

    public static final int STATUS_CODE_NO_NETWORK = 400;
    public static final int STATUS_CODE_UN_AUTHORIZED = 401;

    public String onWebServiceErrorHappened(Context context, int layoutId, int statusCode, DialogUnAuthorized.DialogButtonClickListener listener) {
        String error_body = "";

        switch (statusCode) {
            case STATUS_CODE_NO_NETWORK:
                // string resource for the "no network" message
                error_body = context.getResources().getString(R.string.error_network);
                break;
            case STATUS_CODE_UN_AUTHORIZED:
                new DialogUnAuthorized(context, layoutId, listener).show();
                break;
        }

        // A 401 or any unlisted code returns an empty string, so callers cannot tell them apart by
        // this value alone.
        return error_body;
    }

}
