package activity;

import com.android.volley.VolleyError;

import handler.LoadingHandler;
import interfaces.LoadingRefreshClickListener;
import model.WebServiceResponse;
import webservice.OnRequestStateChange;

/** A registration step's request: the loading strip shows while it runs, and a failure offers to send it again. */
abstract class RegistrationRequest implements OnRequestStateChange<WebServiceResponse> {

    private final LoadingHandler loadingHandler;

    RegistrationRequest(LoadingHandler loadingHandler) {
        this.loadingHandler = loadingHandler;
    }

    /** The server's answer, once the loading strip is gone. */
    abstract void onAnswer(WebServiceResponse response);

    /** Sends the same request again, from the retry strip. */
    abstract void sendAgain();

    @Override
    public void onStart() {
        loadingHandler.startLoading();
    }

    @Override
    public void onResponse(WebServiceResponse response) {
        loadingHandler.endLoading();
        onAnswer(response);
    }

    @Override
    public void onError(VolleyError error) {
        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
            @Override
            public void onRefreshClickedListener() {
                sendAgain();
            }
        }, null);
    }
}
