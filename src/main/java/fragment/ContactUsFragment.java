/*
 * Fetches the contact text from the server and shows it in a single text view, with a back button.
 * The loading handler is built and the text view found before loadContent starts the GET request.
 * A response is parsed and its data field shown; a parse failure is sent into the same onError
 * path as a request failure, which shows the error state with a retry that reruns loadContent.
 * Server status codes go to the error handler, whose dialog logs the user out.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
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

public class ContactUsFragment extends Fragment {

    LoadingHandler loadingHandler;
    TextView contentView;
    /**
     * Empty unless the latest loadContent call found no network; it is the text stopLoading shows
     * on failure.
     */
    String errorMessage="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).disableDrawer();
        // Built before loadContent so that onStart, which runs once the request begins, already
        // has a handler to use.
        loadingHandler=new LoadingHandler(getActivity(),view.findViewById(R.id.loadingViewContainerContactUsFragment),Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        contentView=(TextView) view.findViewById(R.id.tvContactUsContent);
        loadContent();

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });
    }

    /**
     * Sends the request with only the certificate and authorization attached, no parameters, and
     * updates the view from the callbacks.
     */
    final void loadContent(){

        errorMessage="";
        // Being offline only chooses the message; the request is still sent.
        if(!AppConfig.isNetworkConnected(getActivity())){
            errorMessage=getResources().getString(R.string.no_network_connection);
        }

        new WebService<>(
                getActivity(),
                Request.Method.GET,
                "https://api.example:4000/support/contact_us",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange() {
                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                    }

                    //Response
                    @Override
                    public void onResponse(Object response) {
                        WebServiceResponse webServiceResponse = (WebServiceResponse) response;
                        try {
                            loadingHandler.endLoading();
                            Gson gson = new Gson();
                            // The result string is parsed into DataAboutUs, and only its data
                            // field is shown.
                            final DataAboutUs about = gson.fromJson(webServiceResponse.result,
                                    new TypeToken<DataAboutUs>() {}.getType());
                            // Any parse failure or missing field ends in the catch below, which
                            // leaves the text view unchanged and shows the failure with a retry.
                            contentView.setText(about.data);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A VolleyError built from a Throwable has no networkResponse, so
                            // onError shows the retry but skips the status-code dialog.
                            onError(new VolleyError(e));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The retry reruns loadContent, which recomputes errorMessage, so the
                        // no-connection text clears once the network is back.
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {

                                loadContent();
                            }
                        },errorMessage);

                        // errors without a server response (e.g. no connection) carry no status code
                        if (error.networkResponse != null) {
                            // The status code and dialog layout go to the error handler; the
                            // dialog button's action logs the user out of the app.
                            new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(),R.layout.dialog_unauthorized,error.networkResponse.statusCode,new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                        }
                    }
                })
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(),AppConfig.getVerificationCode()
                        ,AppConfig.getSalt())
                .start();
    }
}
