/*
 * Shows a help text fetched from the server, with a back button and no navigation drawer. Once the
 * view exists, `onViewCreated` builds the loading handler and calls `loadHelp`, which sends an
 * authorized GET request. `onStart` shows the spinner, `onResponse` parses the result into the
 * text view, and `onError` offers a retry that calls `loadHelp` again. `offlineMessage` is written
 * before each request and read only in `onError`.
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

import java.lang.reflect.Type;

import model.DataAboutUs;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class HelpFragment extends Fragment {

    LoadingHandler loadingHandler;
    TextView helpTextView;
    /**
     * Set by each loadHelp to the no-connection text when it finds no connection, else empty, then
     * passed to stopLoading as the failure message.
     */
    String offlineMessage = "";

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).disableDrawer();
        // The loading handler must exist before `loadHelp` runs, because every request callback
        // calls it.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.rlAboutFragmentParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        helpTextView = (TextView) view.findViewById(R.id.text_fragment_help);

        loadHelp();

        // Back goes through the activity's own back handling, so it pops whatever this fragment
        // was added with.
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Each call, including each retry from the error view, sends a new request and resets the
     * offline message first, so a message from an earlier failure does not linger.
     */
    final void loadHelp() {
        offlineMessage = "";
        // A missing connection does not stop the request. It only picks the text shown if the
        // request then fails.
        if (!AppConfig.isNetworkConnected(getActivity())) {
            offlineMessage = getResources().getString(R.string.error_no_internet_connection);
        }
        new WebService<>(getActivity(), Request.Method.GET, "https://api.cookbook.example:4000/support/help", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onResponse(WebServiceResponse response) {
                try {
                    // The spinner ends before parsing, so a malformed body still clears it. Parse
                    // errors are logged and shown as a failure with a retry.
                    loadingHandler.endLoading();
                    Type responseType = new TypeToken<DataAboutUs>(){}.getType();
                    DataAboutUs dataAboutUs = new Gson().fromJson(response.result, responseType);
                    helpTextView.setText(dataAboutUs.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The wrapped exception has no network response, so a parse failure takes only
                    // the retry path below and never opens the error dialog.
                    onError(new VolleyError(e));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Tapping refresh calls `loadHelp` again, which rechecks the connection before
                // sending.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadHelp();
                    }
                }, offlineMessage);

                // Connection failures carry no network response
                if (error.networkResponse != null) {
                    // Only responses that arrived with a status code reach the shared error
                    // handler. If that handler shows the dialog and its button is pressed, the
                    // user is logged out.
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }

            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }
        }).addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }
}
