/*
 * Shows an about-us text fetched from the server, on a screen with a back button and the
 * navigation drawer disabled. onViewCreated builds a LoadingHandler over the root layout, binds
 * the text view and calls loadAboutUs once. The request's callbacks move that handler from loading
 * to finished, or to a refresh prompt on error. On success the response's result field is parsed
 * with Gson into DataAboutUs, and its data string fills the text view. A refresh click calls
 * loadAboutUs again, so the same request path repeats until it succeeds.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.AppConfig;
import activity.App;
import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;

import model.DataAboutUs;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class AboutFragment extends Fragment {

    /**
     * variables
     */
    LoadingHandler loadingHandler;
    TextView contentText;
    /**
     * Text shown by the refresh prompt on error. It is reset to empty on each load and filled only
     * when no network connection is detected.
     */
    String errorMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The host must be a MainActivity or this cast throws ClassCastException; the drawer is
        // disabled while this screen is shown.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.disableDrawer();

        // Created before loadAboutUs runs, so the request's onStart callback finds the handler
        // ready.
        this.loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.rootLayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.contentText = (TextView) view.findViewById(R.id.contentText);

        loadAboutUs();

        /**
         * add on click listener
         */
        view.findViewById(R.id.backButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });


    }

    /**
     * load about us page
     */
    final void loadAboutUs() {

        // Cleared first so an offline message from an earlier attempt is not shown once
        // connectivity returns. Being offline does not stop the request; it only sets the text the
        // error prompt will show.
        this.errorMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity()))
            this.errorMessage = getResources().getString(R.string.checkInternetMessage);

        new WebService<WebServiceResponse>(getActivity(), Request.Method.GET, "https://app.example:4000/support/about_us", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onStart() {

                loadingHandler.startLoading();

            }

            @Override
            public void onResponse(WebServiceResponse response) {

                try {

                    loadingHandler.endLoading();

                    Gson gson = new Gson();
                    // Parses response.result into DataAboutUs; a missing or malformed result
                    // throws inside the try.
                    DataAboutUs dataAboutUs = gson.fromJson(response.result,new TypeToken<DataAboutUs>(){}.getType());

                    contentText.setText(dataAboutUs.data);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or display failures go into the same error path as network failures,
                    // so the user still gets a refresh prompt. A VolleyError built this way has no
                    // network response, so the status-code dialog below is skipped.
                    onError(new VolleyError(e));
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Replaces the loading indicator with a refresh prompt that carries errorMessage,
                // which is empty unless this load found no network.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadAboutUs();
                    }
                }, errorMessage);

                // connection errors carry no network response
                if (error.networkResponse != null) {
                    // Only errors that carry an HTTP status reach the handler. It gets the status
                    // code and the unauthorized-dialog layout, and the dialog's button logs the
                    // user out of the app.
                    WebServiceErrorHandler webServiceErrorHandler=new WebServiceErrorHandler();
                    webServiceErrorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                            error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                }

            }
        }).addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();


    }
}
