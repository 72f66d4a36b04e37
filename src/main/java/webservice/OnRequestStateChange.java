/*
 * Callbacks for one request: onStart first, then onResponse or onError.
 */
package webservice;

import com.android.volley.VolleyError;

public interface OnRequestStateChange<T> {
    void onStart();

    void onResponse(T response);

    void onError(VolleyError error);
}
