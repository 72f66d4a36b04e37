package net.melsafen.jhub.util;

import android.os.AsyncTask;

import net.melsafen.jhub.json.SonSuccess;

/**
 * One store call off the main thread. Subclasses make the call in doInBackground; the answer then
 * reaches onError when it carries an error code (or is missing) and onResult otherwise, both on the
 * main thread. A cancelled task reaches neither. Run it through a reference typed with its Params,
 * e.g. HubTask&lt;Void, Void, SonSuccess&gt;, so execute() passes the array type doInBackground
 * casts to.
 */
public abstract class HubTask<Params, Progress, Result extends SonSuccess> extends AsyncTask<Params, Progress, Result> {

    @Override
    protected void onPostExecute(Result result) {
        if (result == null || (result.getErrorCode() != null && result.getErrorCode() != 0)) {
            onError(result);
        } else {
            onResult(result);
        }
    }

    protected abstract void onResult(Result result);

    protected abstract void onError(Result result);
}
